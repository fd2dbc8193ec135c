/*
 * Lists the user's test users fetched from the API, shows an empty-state text when the list is
 * empty, and lets the floating button open a dialog to add a new one. onCreate finds the
 * empty-state view, starts the list request, configures the RecyclerView and wires the button.
 * customDialog collects name, phone and personal id, and only an id of exactly 13 characters goes
 * on to getTestUserAdd. A successful add dismisses the dialog and relaunches the activity with its
 * own intent, so the list is fetched again. The same user id and token preferences are sent with
 * both requests.
 */
package com.obvedex.winner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterUserTest;
import com.obvedex.winner.callback.CallBackTestUserAdd;
import com.obvedex.winner.callback.CallBackTestUserPage;
import com.obvedex.winner.model.ModelRequiredTestUserAdd;
import com.obvedex.winner.model.ModelRequiredTestUserPage;
import com.obvedex.winner.model.ModelTestUserAdd;
import com.obvedex.winner.model.ModelTestUserPage;
import com.obvedex.winner.utility.Utility;
import com.obvedex.winner.widget.DividerItemDecoration;

import java.util.ArrayList;

public class TestUserPageActivity extends BaseActivity {

    private RecyclerView recyclerView = null;
    private FloatingActionButton btnPlus = null;
    private AdapterUserTest adapterUserTest = null;
    private TextView textView_product_su3;
    /**
     * Held as a field so the add request's success callback can dismiss it; each button press
     * replaces it with a new dialog.
     */
    private AlertDialog addDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede getTestUserPage, whose callback toggles textView_product_su3.
        init();
        getTestUserPage();
        setRecyclerView();
        btnPlus = findViewById(R.id.button_plus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog();
            }
        });
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_test_user_page;
    }

    private void init() {
        textView_product_su3 = findViewById(R.id.textView_product_su3);
    }

    @Override
    protected String getTitleToolBar() {
        return "ผู้ใช้ทดลอง";
    }

    private void getTestUserPage() {
        ModelRequiredTestUserPage modelRequiredTestUserPage = new ModelRequiredTestUserPage();
        modelRequiredTestUserPage.setUser_id(Utility.loadSavedPreferences(this, "002"));
        modelRequiredTestUserPage.setToken_key(Utility.loadSavedPreferences(this, "001"));
        getResultApi().getTestUserPage(modelRequiredTestUserPage, new CallBackTestUserPage() {
            @Override
            public void onSuccess(ArrayList<ModelTestUserPage> mModelTestUserPage) {
                // An empty result only shows the empty-state text; any adapter set by an earlier
                // call stays attached.
                if (mModelTestUserPage.size() == 0) {
                    textView_product_su3.setVisibility(View.VISIBLE);
                } else {
                    textView_product_su3.setVisibility(View.GONE);
                    // A new adapter is built for every non-empty result rather than updating the
                    // old one.
                    adapterUserTest = new AdapterUserTest(TestUserPageActivity.this, mModelTestUserPage);
                    recyclerView.setAdapter(adapterUserTest);
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void customDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_test_user, null);
        addDialog = new AlertDialog.Builder(this).create();
        addDialog.setView(dialogView);
        EditText editText_name = dialogView.findViewById(R.id.editText_name);
        EditText editText_tel = dialogView.findViewById(R.id.editText_tel);
        EditText editText_id_personal = dialogView.findViewById(R.id.editText_id_personal);
        dialogView.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText_name.getText().toString();
                String tel = editText_tel.getText().toString();
                String id = editText_id_personal.getText().toString();
                // Only the length is checked, so any 13 characters, letters included, pass; for a
                // 12-character id the field shows an error and the dialog stays open. Name and
                // phone are sent unchecked, even when empty.
                if (id.length() == 13) {
                    getTestUserAdd(name, tel, id);
                } else {
                    editText_id_personal.setError("กรุณาใส่เลขบัตรประชาชนให้ถูกต้อง");
                }
            }
        });
        addDialog.show();
    }

    private void getTestUserAdd(String name, String tel, String id) {
        ModelRequiredTestUserAdd modelRequiredTestUserAdd = new ModelRequiredTestUserAdd();
        // The user id comes from preference key "002" and the token from key "001", as in
        // getTestUserPage.
        modelRequiredTestUserAdd.setUser_id(Utility.loadSavedPreferences(this, "002"));
        modelRequiredTestUserAdd.setToken_key(Utility.loadSavedPreferences(this, "001"));
        modelRequiredTestUserAdd.setPersonal_id(id);
        modelRequiredTestUserAdd.setName(name);
        modelRequiredTestUserAdd.setTel(tel);
        getResultApi().getTestUserAdd(modelRequiredTestUserAdd, new CallBackTestUserAdd() {
            @Override
            public void onSuccess(ModelTestUserAdd mModelTestUserAdds) {
                Utility.ShowMsg(TestUserPageActivity.this, "Success");
                addDialog.dismiss();
                // Relaunching with the same intent runs onCreate again, which re-requests the list
                // so the new test user appears.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
            @Override
            public void onFail(String msg) {
                // The dialog stays open on failure with the typed values kept, so the user can
                // retry.
                Utility.ShowMsg(TestUserPageActivity.this, "Fail");
            }
        });
    }

    // เซ็ท recyclerView
    private void setRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_content_test_user_page);
        recyclerView.setNestedScrollingEnabled(false);
        // Draws a divider between rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL)); // item เส้นคั่น
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
    }

    /**
     * Re-runs the list request; as in onCreate, a non-empty result replaces the adapter and an
     * empty one only shows the empty-state text.
     */
    public void refreshData(){
        getTestUserPage();
    }

}
