/*
 * Lists news items in a vertical RecyclerView and opens TabNewDetailActivity for a tapped row.
 * requestNewListBod sets up the adapter and its click listener once, posts a newsList request with
 * a fixed cat_id of 2 through Connection, and refills the adapter from the JSON result array in
 * onSuccess. The request runs from onCreate and again from every onResume, so the list reloads
 * whenever the screen returns to the front.
 */
package com.obvedex.winner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterNewList;
import com.obvedex.winner.model.ModelNewList;
import com.obvedex.winner.model.RealmNewListRead;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailNewListActivity extends AppCompatActivity {

    private final String TAG = "MyNewsDetailNew";

    private RecyclerView listView = null;
    private RecyclerView.LayoutManager layoutManager = null;
    /**
     * Created on the first request and reused; later requests only clear it.
     */
    private AdapterNewList adapterNewList = null;
    private ArrayList<String> newListId;
    private SharedPreferences sharedPreferences;
    private ArrayList<RealmNewListRead> realmNewListReads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_new);

        initWidget();
        requestNewListBod();
    }

    private void initWidget(){
        ActionBar actionBar = getSupportActionBar();
        // Requires the theme to supply an action bar, since getSupportActionBar() is used without
        // a null check.
        actionBar.setTitle("ข่าวสาร");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        listView = (RecyclerView)findViewById(R.id.listView);
        layoutManager = new LinearLayoutManager(NewsDetailNewListActivity.this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
    }

    private void requestNewListBod(){

        // Setting up the adapter only when none is attached keeps a single click listener across
        // the repeated calls from onResume.
        if(listView.getAdapter() == null){
            adapterNewList = new AdapterNewList(NewsDetailNewListActivity.this);
            listView.setAdapter(adapterNewList);
            adapterNewList.onClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view.getId() == R.id.containerLayout){
                        // Expects the view's tag to be an Integer row index; a tag of 0 opens the
                        // first item, and a non-Integer tag throws ClassCastException.
                        ModelNewList modelNewList = (ModelNewList) adapterNewList.getItem( (Integer)view.getTag() );
                        Intent intent = new Intent(NewsDetailNewListActivity.this, TabNewDetailActivity.class);
                        intent.putExtra("keyNameList", modelNewList.getNewsName());
                        // The row's name and id travel as the keyNameList and news_id extras, the
                        // same names the notification screen uses when it opens a news item.
                        intent.putExtra("news_id", modelNewList.getNewsId());
                        startActivity(intent);
                    }
                }
            });
        }else {
            adapterNewList.clear();
        }

        String urlApi = "https://appservice.example/public/index.php";
        Connection connection = new Connection(urlApi);
        String androidId = Utility.getDeviceID(NewsDetailNewListActivity.this);
        // A null device ID is sent as the fixed text "Android Id" instead.
        connection.addPostData("android_id", androidId == null ? "Android Id" : Utility.getDeviceID(NewsDetailNewListActivity.this));
        connection.addPostData("mac_id", Utility.getMacID(NewsDetailNewListActivity.this));
        connection.addPostData("function", "newsList");
        // user_id and token_key come from saved preferences under keys "002" and "001".
        connection.addPostData("user_id", Utility.loadSavedPreferences(NewsDetailNewListActivity.this, "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(NewsDetailNewListActivity.this, "001"));
        connection.addPostData("cat_id", "2");
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String rs) {
                try {
                    JSONObject jsonObject = new JSONObject(rs);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    // Clearing here as well drops rows added by another reply since this request
                    // was sent; on first launch the onCreate and onResume requests both land here,
                    // and only the last reply's rows remain.
                    if(listView.getAdapter() != null){
                        adapterNewList.clear();
                    }

                    if(error.equalsIgnoreCase("0")){
                        // A missing field makes getString throw JSONException, which ends the loop
                        // and skips notifyDataSetChanged below, leaving the rows added so far in
                        // the adapter.
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for(int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            ModelNewList modelNewList = new ModelNewList();
                            modelNewList.setNewsId(jsonObj.getString("news_id"));
                            modelNewList.setNewsName(jsonObj.getString("news_name"));
                            modelNewList.setNewsDescription(jsonObj.getString("news_description"));
                            modelNewList.setNewsThumbnail(jsonObj.getString("news_thumbnail"));
                            modelNewList.setNewsDate(jsonObj.getString("news_date"));
                            modelNewList.setIsRead(jsonObj.getString("is_read"));
                            Log.d("modelNewList", modelNewList.getNewsThumbnail());
                            adapterNewList.addItem(modelNewList);
                        }
                    }else{
                        // A non-"0" error shows a short toast and leaves the adapter empty.
                        Toast.makeText(NewsDetailNewListActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
                    }

                    // Runs for both branches, so an error reply redraws the list empty.
                    adapterNewList.notifyDataSetChanged();
                }catch (JSONException jsone){jsone.printStackTrace();}
            }

            @Override
            public void onLostConnection() {
                Utility.ShowMsg(NewsDetailNewListActivity.this, getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                Utility.ShowMsg(NewsDetailNewListActivity.this, getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(NewsDetailNewListActivity.this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the activity and consumes the event.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen comes back to the front, such as after returning
        // from a news detail.
        requestNewListBod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
