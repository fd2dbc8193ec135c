/*
 * Collects a help request with a title, description, phone number and an optional line field, and
 * sends it through getResultApi().getHelp together with device identity and saved credentials. The
 * button click reads all four fields, validates three of them with condition, and only then calls
 * getHelp. getHelp shows a progress dialog that both callbacks dismiss; success shows the server's
 * result text in an alert and failure shows the error message.
 */
package com.obvedex.winner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvedex.winner.R;
import com.obvedex.winner.callback.CallBackHelp;
import com.obvedex.winner.model.ModelHelp;
import com.obvedex.winner.model.ModelRequiredHelp;
import com.obvedex.winner.utility.Utility;

public class HelpActivity extends BaseActivity {
    private EditText editTextTitle, editTextDes, editTextTel, editTextLine;
    private Button buttonSentCompany = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        editTextTitle = (EditText) findViewById(R.id.editText_title);
        editTextDes = (EditText) findViewById(R.id.editText_des);
        editTextTel = (EditText) findViewById(R.id.editText_tel);
        editTextLine = (EditText) findViewById(R.id.editText_line);

        buttonSentCompany = (Button) findViewById(R.id.button_sent_to_company);
        buttonSentCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = editTextTitle.getText().toString();
                String des = editTextDes.getText().toString();
                String tel = editTextTel.getText().toString();
                String line = editTextLine.getText().toString();

                // condition marks the offending field itself, so nothing is sent and no other
                // feedback is needed here.
                if(condition(title, des, tel)) {
                    getHelp(title, des, tel, line);
                }
            }
        });

    }

    /**
     * Checks title, then description, then phone, and marks only the first empty one; with an
     * empty title and phone, only the title shows an error. The line field is never checked and
     * may be empty.
     */
    private boolean condition(String title, String des, String tel) {
        if (!title.isEmpty()) {
            if (!des.isEmpty()) {
                if (!tel.isEmpty()) {
                    return true;
                } else {editTextTel.setError(getResources().getString(R.string.text_error_help_tel));}
            } else {editTextDes.setError(getResources().getString(R.string.text_error_help_des));}
        } else {editTextTitle.setError(getResources().getString(R.string.text_error_help_title));}
        return false;
    }

    private void getHelp(String title, String des, String tel, String line) {
        // The dialog stays up until one of the two callbacks runs.
        showProgress("Loading...");
        ModelRequiredHelp modelRequiredHelp = new ModelRequiredHelp();
        // The device id is passed as returned, and the device type is always "A".
        modelRequiredHelp.setAndroid_id(Utility.getDeviceID(this));
        modelRequiredHelp.setMac_id(Utility.getMacID(this));
        modelRequiredHelp.setDevice_type("A");
        // Credentials come from the same "002" and "001" preference keys that FavoriteActivity
        // posts.
        modelRequiredHelp.setUser_id(Utility.loadSavedPreferences(this, "002"));
        modelRequiredHelp.setToken_key(Utility.loadSavedPreferences(this, "001"));
        modelRequiredHelp.setTitle(title);
        modelRequiredHelp.setDescription(des);
        modelRequiredHelp.setTel(tel);
        modelRequiredHelp.setLine(line);

        getResultApi().getHelp(modelRequiredHelp, new CallBackHelp() {
            @Override
            public void onSuccess(ModelHelp modelHelp) {
                dismissProgress();
                showAlert(modelHelp.getResult());
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                // The application context is used for the message rather than the activity.
                Utility.ShowMsg(getApplicationContext(), msg);
            }
        });
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_help;
    }

    @Override
    protected String getTitleToolBar() {
        return getResources().getString(R.string.title_activity_help);
    }
}
