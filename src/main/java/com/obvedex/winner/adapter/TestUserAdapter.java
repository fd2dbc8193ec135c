/*
 * Lists test user accounts in a RecyclerView as cards showing username, name, expiry, last
 * activity and password, with the card background coloured by status. Rows are added one at a time
 * with addItem and removed all together with clear. Each card's tag holds its position, which
 * getItem turns back into the entry. The click listener is handed to each ViewHolder when the
 * holder is created, so setOnClickListener must run before the list first lays out its rows.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.model.TestUserList;

import java.util.ArrayList;

public class TestUserAdapter extends RecyclerView.Adapter<TestUserAdapter.ViewHolder> {
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * Null until the first addItem; getItemCount reports 0 until then.
     */
    private ArrayList<TestUserList> testUserLists;

    public TestUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TestUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_test_user, viewGroup, false);
        TestUserAdapter.ViewHolder viewHolder = new TestUserAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TestUserAdapter.ViewHolder viewHolder, int position) {
        // Each label is a fixed English prefix joined to the raw model value.
        viewHolder.textViewTestUserUserName.setText("Username : " + testUserLists.get(position).getUsername());
        viewHolder.textViewTestUserName.setText("Name : " + testUserLists.get(position).getName());
        viewHolder.textViewTestUserExpireDate.setText("Expire : " + testUserLists.get(position).getExpireDate());
        viewHolder.textViewTestUserLastActive.setText("Online : " + testUserLists.get(position).getLastActive());
        viewHolder.textViewTestUserPass.setText("Password : " + testUserLists.get(position).getPassword());

        // Status "-1" gives light red, "0" gives light grey, and any other value keeps white.
        // getStatus must not return null, since equals is called on it.
        String backgroundColor = "#FFFFFF";
        if (testUserLists.get(position).getStatus().equals("-1")) {
            backgroundColor = "#ff8383";
        } else if (testUserLists.get(position).getStatus().equals("0")) {
            backgroundColor = "#ebebeb";
        }
        // The colour is set on every bind, so a recycled card never keeps the previous row's
        // colour.
        viewHolder.cardView.setBackgroundColor(Color.parseColor(backgroundColor));
        // The tag is the adapter position at bind time, which a click handler can pass to getItem.
        viewHolder.cardView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return testUserLists == null ? 0 : testUserLists.size();
    }

    /**
     * Notifies only when a list exists. The list object is emptied rather than dropped, so a later
     * addItem reuses it.
     */
    public void clear() {
        if(testUserLists!=null) {
            testUserLists.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * No notification is sent here; callers must call notifyDataSetChanged after adding rows.
     */
    public void addItem(TestUserList testUserList) {
        if (this.testUserLists == null) {
            this.testUserLists = new ArrayList<>();
        }
        this.testUserLists.add(testUserList);
    }

    /**
     * An inner, non-static class, so that its constructor can read the adapter's onClickListener
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CardView cardView;
        private LinearLayout item_view;

        private TextView textViewTestUserName;
        private TextView textViewTestUserUserName;
        private TextView textViewTestUserPass;
        private TextView textViewTestUserLastActive;
        private TextView textViewTestUserExpireDate;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
            // The text views are looked up inside item_view rather than across the whole row.
            textViewTestUserName = (TextView) item_view.findViewById(R.id.textViewTestUserName) ;
            textViewTestUserUserName = (TextView) item_view.findViewById(R.id.textViewTestUserUserName) ;
            textViewTestUserPass = (TextView) item_view.findViewById(R.id.textViewTestUserPass) ;
            textViewTestUserLastActive = (TextView) item_view.findViewById(R.id.textViewTestUserLastActive) ;
            textViewTestUserExpireDate = (TextView) item_view.findViewById(R.id.textViewTestUserExpireDate) ;
            // The listener is captured when the holder is created, so a later setOnClickListener
            // does not reach holders that already exist.
            cardView.setOnClickListener(onClickListener);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Needs a position below getItemCount and at least one earlier addItem.
     */
    public Object getItem(int position) {
        return this.testUserLists.get(position);
    }
}
