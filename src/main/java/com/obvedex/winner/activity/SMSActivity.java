/*
 * Shows the user's remaining SMS amount from the API, lists every phone row of the device contacts
 * in a checkable list, and after a confirmation dialog sends the checked numbers to the server.
 * onCreate starts the amount request, prepares the RecyclerView, then reads the contacts and
 * attaches AdapterContact. The menu item opens showAlertre, whose confirming button runs sendSMS;
 * that collects the checked numbers from the adapter's modelContacts and hands them to sendSms for
 * the API call. The server's result or failure message is shown with Utility.ShowMsg, while the
 * layout and toolbar title are supplied to BaseActivity through the two overrides.
 */
package com.obvedex.winner.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterContact;
import com.obvedex.winner.callback.CallBackSms;
import com.obvedex.winner.callback.CallBackSmsSend;
import com.obvedex.winner.model.ModelContact;
import com.obvedex.winner.model.ModelRequiredSms;
import com.obvedex.winner.model.ModelRequiredSmsSend;
import com.obvedex.winner.model.ModelSms;
import com.obvedex.winner.model.ModelSmsSend;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

public class SMSActivity extends BaseActivity {
    /**
     * Filled from the phone-data table, which has one row per number, so a contact with two
     * numbers becomes two entries.
     */
    ArrayList<ModelContact> modelContacts = new ArrayList<>();
    private RecyclerView recyclerView = null;
    AdapterContact adapterContact = null;
    private TextView textView_sms = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView_sms = findViewById(R.id.textView_sms);
        // The callback writes into textView_sms, so the lookup above has to run first.
        getSms();
        // Must run before the adapter is attached below, which needs recyclerView to be assigned.
        setRecyclerView(); //เซ็ท recyclerView

        // Null projection, selection and sort order return every column of every phone row in the
        // provider's default order.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext())
        {
            ModelContact modelContact = new ModelContact();
            String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            modelContact.setName(name);
            modelContact.setPhone(phoneNumber);
            modelContacts.add(modelContact);
        }
        phones.close();
        // sendSMS later reads the checkbox state back through the adapter's modelContacts field,
        // not through this activity's list.
        adapterContact = new AdapterContact(this, modelContacts);
        recyclerView.setAdapter(adapterContact);
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_sms;
    }

    @Override
    protected String getTitleToolBar() {
        return "บริการส่ง sms โดยบริษัท";
    }

    private void getSms() {
        ModelRequiredSms modelRequiredSms = new ModelRequiredSms();
        // The user id comes from the saved preference under key "002" and the token from key
        // "001"; sendSms sends the same pair.
        modelRequiredSms.setUser_id(Utility.loadSavedPreferences(this, "002"));
        modelRequiredSms.setToken_key(Utility.loadSavedPreferences(this, "001"));
        getResultApi().getSms(modelRequiredSms, new CallBackSms() {
            @Override
            public void onSuccess(ModelSms mModelSms) {
                textView_sms.setText(mModelSms.getSms_amount());
            }
            // On failure the amount text keeps whatever the layout shows.
            @Override
            public void onFail(String msg) {
            }
        });
    }

    // เซ็ท recyclerView
    private void setRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_contact);
        // Keeps the list from taking part in nested scrolling with its parent layout.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sms, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int id = item.getItemId();
        // action_sms only opens the confirmation dialog and consumes the event; every other item
        // is passed on to the superclass.
        if (id == R.id.action_sms) {
            showAlertre("ต้องการให้บริษัทส่ง sms ให้เบอร์โทรเหล่านี้ใช่หรือไม่");
            returnValue = true;
        } else
            returnValue = super.onOptionsItemSelected(item);
        return returnValue;
    }

    // Sent SMS
    private void sendSMS() {
        ArrayList<String> tel = new ArrayList<>(); //เก็บค่าเบอร์

        // Walks the contacts in list order and keeps only checked ones; for three contacts with
        // only the second checked, tel ends up holding that one number. If nothing is checked, an
        // empty list is still sent.
        ArrayList<ModelContact> contacts = adapterContact.modelContacts;
        for(int i = 0 ; i < contacts.size() ; i++){
            ModelContact contact = contacts.get(i);
            if (contact.isSelect()){//ตรวจสอบ check box
                tel.add(contact.getPhone());
            }
        }
        sendSms(tel);
    }

    // ยืนยันก่อนส่ง sms
    private void showAlertre(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(SMSActivity.this);
        // Not cancelable, so back or an outside touch cannot close it; one of the two buttons must
        // be pressed.
        builder.setTitle(getResources().getString(R.string.app_name)).setMessage(msg).setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sendSMS();
                    }
                })
                .setPositiveButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void sendSms(ArrayList<String> tel) {
        ModelRequiredSmsSend modelRequiredSmsSend = new ModelRequiredSmsSend();
        modelRequiredSmsSend.setUser_id(Utility.loadSavedPreferences(this, "002"));
        modelRequiredSmsSend.setToken_key(Utility.loadSavedPreferences(this, "001"));
        // Numbers go out as collected, so the same number on two contact rows is sent twice.
        modelRequiredSmsSend.setTel(tel);
        getResultApi().getSmsSend(modelRequiredSmsSend, new CallBackSmsSend() {
            @Override
            public void onSuccess(ModelSmsSend mModelSmsSend) {
                Utility.ShowMsg(SMSActivity.this, mModelSmsSend.getResult());
            }
            @Override
            public void onFail(String msg) {
                Utility.ShowMsg(SMSActivity.this, msg);
            }
        });
    }

}
