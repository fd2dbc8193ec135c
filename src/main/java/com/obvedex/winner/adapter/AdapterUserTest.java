/*
 * Lists test user accounts in a RecyclerView, showing each account's name, username, password,
 * last activity and expiry, with a background color chosen by its status. Tapping a row opens a
 * confirmation dialog to block or unblock the account, depending on its status. On Yes, the
 * adapter posts the request to WebAPI.URL through Connection, and on success it calls refreshData
 * on the hosting activity, which must be a TestUserPageActivity. The row's position travels from
 * onBindViewHolder to the click listener through the view's tag.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.TestUserPageActivity;
import com.obvedex.winner.model.ModelTestUserPage;
import com.obvedex.winner.utility.Connection;
import com.obvedex.winner.utility.Utility;
import com.obvedex.winner.utility.WebAPI;

import java.util.ArrayList;

public class AdapterUserTest extends RecyclerView.Adapter<AdapterUserTest.ViewHolder> {

    private Activity mActivity = null;
    /**
     * Kept by reference. notifyDatachange replaces the whole list and notifyItemchange sets one
     * entry.
     */
    private ArrayList<ModelTestUserPage> modelTestUserPages = null;

    public AdapterUserTest(Activity activity, ArrayList<ModelTestUserPage> modelTestUserPages) {
        this.mActivity = activity;
        this.modelTestUserPages = modelTestUserPages;
    }


    @Override
    public AdapterUserTest.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_usertest_item, parent, false);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(AdapterUserTest.ViewHolder holder, final int position) {

        ModelTestUserPage modelTestUserPage = modelTestUserPages.get(position);

        String name;
        // A missing name is shown as "-". The other fields are concatenated as they are, so a null
        // among them prints as "null".
        if (modelTestUserPage.getName() == null) {
            name = "-";
        } else {
            name = modelTestUserPage.getName();
        }
        holder.textView_testuser_name.setText("Name : " + name);
        holder.textView_testuser_username.setText("Username : " + modelTestUserPage.getUsername());
        holder.textView_testuser_pass.setText("Password : " + modelTestUserPage.getPassword());
        holder.textView_testuser_last_active.setText("Online : " + modelTestUserPage.getLast_active());
        holder.textView_testuser_expire_date.setText("Expire : " + modelTestUserPage.getExpire_date());

        // The status picks the color: "-1" gets #ff8383, "0" gets #ebebeb, and any other value
        // stays white. getStatus must not return null, because equals is called on it.
        String color = "#FFFFFF";
        if (modelTestUserPage.getStatus().equals("-1")) {
            color = "#ff8383";
        } else if (modelTestUserPage.getStatus().equals("0")) {
            color = "#ebebeb";
        }
        holder.item_view.setBackgroundColor(Color.parseColor(color));

        // The tag carries the current position to the click listener, which is created once per
        // holder in its constructor. Rebinding a recycled holder overwrites the tag.
        holder.item_view.setTag(position);

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return modelTestUserPages.size();
    }

    /**
     * Swaps in a new list and rebinds every row.
     */
    public void notifyDatachange(ArrayList<ModelTestUserPage> modelTestUserPages) {
        this.modelTestUserPages = modelTestUserPages;
        notifyDataSetChanged();
    }

    /**
     * Replaces one entry and redraws only that row; the position must lie within the current list.
     */
    public void notifyItemchange(int position, ModelTestUserPage modelTestUserPage) {
        modelTestUserPages.set(position, modelTestUserPage);
        notifyItemChanged(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_view = null;
        private TextView textView_testuser_name;
        private TextView textView_testuser_username;
        private TextView textView_testuser_pass;
        private TextView textView_testuser_last_active;
        private TextView textView_testuser_expire_date;

        public ViewHolder(View itemView) {
            super(itemView);

            item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
            // Reads the position from the tag at click time, so it matches this holder's latest
            // bind.
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    ModelTestUserPage modelTestUserPage = modelTestUserPages.get(position);
                    // A status of "-1" opens the unblock dialog and "1" opens the block dialog;
                    // "0" or any other value opens no dialog.
                    if (modelTestUserPage.getStatus().equals("-1")) {
                        createUnBlockDialog(modelTestUserPage);
                    } else if (modelTestUserPage.getStatus().equals("1")) {
                        createBlockDialog(modelTestUserPage);
                    }
                }
            });

            textView_testuser_name = (TextView) itemView.findViewById(R.id.textViewTestUserName);
            textView_testuser_username = (TextView) itemView.findViewById(R.id.textViewTestUserUserName);
            textView_testuser_pass = (TextView) itemView.findViewById(R.id.textViewTestUserPass);
            textView_testuser_last_active = (TextView) itemView.findViewById(R.id.textViewTestUserLastActive);
            textView_testuser_expire_date = (TextView) itemView.findViewById(R.id.textViewTestUserExpireDate);

        }
    }

    /**
     * Asks for confirmation, and on Yes posts a TEST_USER_BLOCK request that names the account by
     * its username. No only closes the dialog.
     */
    private void createBlockDialog(final ModelTestUserPage modelTestUserPage) {

        new AlertDialog.Builder(mActivity)
                .setTitle("ข้อความ")
                .setMessage("คุณต้องการระงับการใช้งานผู้ใช้คนนี้ใช่หรือไม่?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The caller's credentials come from saved preferences under "001", sent
                        // as token_key, and "002", sent as user_id.
                        String tokenKey = Utility.loadSavedPreferences(mActivity, "001");
                        String userId = Utility.loadSavedPreferences(mActivity, "002");

                        Connection connection = new Connection(WebAPI.URL);
                        connection.addPostData("function", WebAPI.TEST_USER_BLOCK);
                        connection.addPostData("user_id", userId);
                        connection.addPostData("token_key", tokenKey);
                        connection.addPostData("username", modelTestUserPage.getUsername());
                        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
                            @Override
                            public void onSuccess(String result) {
                                TestUserPageActivity testUserPageActivity = (TestUserPageActivity) mActivity;
                                testUserPageActivity.refreshData();
                            }

                            // Losing the connection or failing to reach the host leaves the list
                            // as it is and shows the user nothing.
                            @Override
                            public void onLostConnection() {

                            }

                            @Override
                            public void onUnreachHost() {

                            }
                        });
                        connection.execute();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();


    }

    /**
     * Follows the same flow as createBlockDialog, but posts TEST_USER_UN_BLOCK for the account.
     */
    private void createUnBlockDialog(final ModelTestUserPage modelTestUserPage) {

        new AlertDialog.Builder(mActivity)
                .setTitle("ข้อความ")
                .setMessage("คุณต้องยกเลิกการระงับการใช้งานผู้ใช้คนนี้ใช่หรือไม่?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String tokenKey = Utility.loadSavedPreferences(mActivity, "001");
                        String userId = Utility.loadSavedPreferences(mActivity, "002");

                        Connection connection = new Connection(WebAPI.URL);
                        connection.addPostData("function", WebAPI.TEST_USER_UN_BLOCK);
                        connection.addPostData("user_id", userId);
                        connection.addPostData("token_key", tokenKey);
                        connection.addPostData("username", modelTestUserPage.getUsername());
                        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
                            @Override
                            public void onSuccess(String result) {
                                TestUserPageActivity testUserPageActivity = (TestUserPageActivity) mActivity;
                                testUserPageActivity.refreshData();
                            }

                            @Override
                            public void onLostConnection() {

                            }

                            @Override
                            public void onUnreachHost() {

                            }
                        });
                        connection.execute();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();


    }
}
