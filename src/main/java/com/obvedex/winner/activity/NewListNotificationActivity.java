/*
 * Shows a list of notifications fetched from the server and opens the matching detail screen when
 * a row is tapped. requestNewNotificationList builds the adapter and its click listener once, then
 * posts a "notification" request through Connection and refills the adapter from the JSON "result"
 * array in onSuccess. Tapping a row first posts a "notificationLogAdd" request for that
 * notification through requestNotificationRead, then starts either the news or the product detail
 * activity. The list is requested in onCreate and again in every onResume, and each reply clears
 * the adapter before adding its rows, so the last reply to arrive decides what is shown.
 */
package com.obvedex.winner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterNewListNotification;
import com.obvedex.winner.model.ModelNewListNotification;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewListNotificationActivity extends AppCompatActivity {

    private final String TAG = "NewListNotification";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created on the first list request and kept for the activity's life; later requests reuse it
     * and only clear its rows.
     */
    private AdapterNewListNotification adapterNewListNotification;
    private int firstRequest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notification);


        // initWidget has to run before requestNewNotificationList, which calls
        // recyclerView.getAdapter() and would throw NullPointerException on the unset field.
        initData();
        initWidget();
        requestNewNotificationList();
    }

    private void initData(){
        // Requires the activity theme to supply an action bar, since the result is used without a
        // null check.
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose tap is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("แจ้งเตือน");
    }

    private void initWidget(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(NewListNotificationActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Reports that a notification was opened by posting function notificationLogAdd with its id
     * plus the device fields and saved credentials; the reply only produces a log line when error
     * is "0", and any other reply is dropped without notice.
     */
    private void requestNotificationRead(String notification_id){

        String urlApi = "https://appservice.example/public/index.php";
        Connection connection = new Connection(urlApi);
        String androidId = Utility.getDeviceID(NewListNotificationActivity.this);
        // A null device ID is sent as the fixed text "Android Id" instead.
        connection.addPostData("android_id", androidId == null ? "Android Id" : Utility.getDeviceID(NewListNotificationActivity.this));
        connection.addPostData("mac_id", Utility.getMacID(NewListNotificationActivity.this));
        connection.addPostData("function", "notificationLogAdd");
        connection.addPostData("notification_id", notification_id);
        // token_key and user_id come from saved preferences under keys "001" and "002"; the list
        // request sends the same pair.
        connection.addPostData("token_key", Utility.loadSavedPreferences(NewListNotificationActivity.this, "001"));
        connection.addPostData("user_id", Utility.loadSavedPreferences(NewListNotificationActivity.this, "002"));
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String rs) {
                try {
                    JSONObject jsonObject = new JSONObject(rs);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    if(error.equalsIgnoreCase("0")){
                        Log.d(TAG, "Success");
                    }
                }catch (JSONException jsone){jsone.printStackTrace();}
            }

            // Both failure callbacks only show a message; nothing is retried.
            @Override
            public void onLostConnection() {
                Utility.ShowMsg(NewListNotificationActivity.this, getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                Utility.ShowMsg(NewListNotificationActivity.this, getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(NewListNotificationActivity.this);
    }

    /**
     * Ensures the adapter exists and is empty, then requests the notification list; the rows are
     * added later in onSuccess.
     */
    private void requestNewNotificationList(){
        firstRequest = 1;
        // The adapter and its click listener are set up only on the first call, so the repeated
        // calls from onResume don't stack listeners or replace the adapter.
        if(recyclerView.getAdapter() == null){
            adapterNewListNotification = new AdapterNewListNotification(NewListNotificationActivity.this);
            recyclerView.setAdapter(adapterNewListNotification);
            adapterNewListNotification.onClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view.getId() == R.id.cardView){
                        // The view's tag must be an Integer index into the adapter, or the cast
                        // throws ClassCastException; for example a tag of 3 reads the fourth row.
                        ModelNewListNotification modelNewListNotification = (ModelNewListNotification)adapterNewListNotification.getItem( (Integer)view.getTag() );
                        // The read report is sent before the detail screen opens and its reply
                        // isn't waited for; coming back to this screen runs onResume, which
                        // requests the list again.
                        requestNotificationRead(modelNewListNotification.getNotificationId());

                        // content type 1 opens the news detail, any other type opens the product detail
                        if(modelNewListNotification.getContentType().equalsIgnoreCase("1")){
                            Intent intent = new Intent(NewListNotificationActivity.this,TabNewDetailActivity.class);
                            intent.putExtra("news_id", modelNewListNotification.getContentId());
                            intent.putExtra("keyNameList", modelNewListNotification.getTitle());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(NewListNotificationActivity.this, ProductDetailNActivity.class);
                            intent.putExtra("003", modelNewListNotification.getContentId());
                            intent.putExtra("keyNameProduct", modelNewListNotification.getTitle());
                            startActivity(intent);
                        }

                    }
                }
            });
        }else {
            // Empties the old rows before the new request. clear() notifies the view, so the old
            // rows go at the next layout.
            adapterNewListNotification.clear();
        }

        String urlApi = "https://appservice.example/public/index.php";
        Connection connection = new Connection(urlApi);
        String androidId = Utility.getDeviceID(NewListNotificationActivity.this);
        connection.addPostData("android_id", androidId == null ? "Android Id" : Utility.getDeviceID(NewListNotificationActivity.this));
        connection.addPostData("mac_id", Utility.getMacID(NewListNotificationActivity.this));
        connection.addPostData("function", "notification");
        // position_id is the saved value under key "022"; only this request sends it.
        connection.addPostData("position_id", Utility.loadSavedPreferences(NewListNotificationActivity.this, "022"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(NewListNotificationActivity.this, "001"));
        connection.addPostData("user_id", Utility.loadSavedPreferences(NewListNotificationActivity.this, "002"));
        Log.d(TAG, "user_id = " +Utility.loadSavedPreferences(NewListNotificationActivity.this, "002"));
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String rs) {
                try {
                    JSONObject jsonObject = new JSONObject(rs);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");

                    // The adapter is cleared again here because another reply may have added rows
                    // since the clear made when this request was sent; for example, the onCreate
                    // and onResume requests both reach this point, and without this clear every
                    // row would appear twice.
                    if(recyclerView.getAdapter() != null){
                        adapterNewListNotification.clear();
                    }

                    // getString throws JSONException on any missing field. That ends the loop, and
                    // notifyDataSetChanged below is skipped; the layout that clear() asked for
                    // shows the rows added so far.
                    if(error.equalsIgnoreCase("0")){
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // An empty result array adds no rows, so the list shows empty.
                        for(int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            ModelNewListNotification modelNewListNotification = new ModelNewListNotification();
                            modelNewListNotification.setNotificationId(jsonObj.getString("notification_id"));
                            modelNewListNotification.setPositionId(jsonObj.getString("position_id"));
                            modelNewListNotification.setPositionName(jsonObj.getString("position_name"));
                            modelNewListNotification.setContentId(jsonObj.getString("content_id"));
                            modelNewListNotification.setTitle(jsonObj.getString("title"));
                            modelNewListNotification.setContentType(jsonObj.getString("content_type"));
                            modelNewListNotification.setCreatedDate(jsonObj.getString("created_date"));
                            modelNewListNotification.setIsRead(jsonObj.getString("is_read"));
                            adapterNewListNotification.addItem(modelNewListNotification);
                        }
                    }
                    // Runs for every reply that parses, including a non-"0" error, which redraws
                    // the list empty after the clear above.
                    adapterNewListNotification.notifyDataSetChanged();
                }catch (JSONException jsone){jsone.printStackTrace();}
            }

            @Override
            public void onLostConnection() {
                Utility.ShowMsg(NewListNotificationActivity.this, getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                Utility.ShowMsg(NewListNotificationActivity.this, getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(NewListNotificationActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes to the front, including right after onCreate
        // on first launch and after returning from a detail screen.
        requestNewNotificationList();
        Log.d("AdapterNewList", "OnResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("AdapterNewList", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button finishes the activity, and the item is still passed to the superclass,
        // whose result is returned.
        switch (item.getItemId()){
            case android.R.id.home : finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
