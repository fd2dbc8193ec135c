/*
 * Shows the user's favorite products fetched from a server and opens a product's detail screen
 * when its image is tapped. Each onResume calls requestFavoriteList, which creates the adapter on
 * the first call and clears it on later ones, then posts device values and saved credentials
 * through Connection. The success callback parses the JSON "result" array into ModelProductList
 * items appended to that adapter. Because the adapter only comes into being inside
 * requestFavoriteList, onResume must call it before touching adapterFavoriteList.
 */
package com.obvedex.winner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterFavoriteList;
import com.obvedex.winner.model.ModelProductList;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity {
    private RecyclerView recyclerViews = null;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<ModelProductList> modelProductList = null;
    private AdapterFavoriteList adapterFavoriteList = null;
    private int t = 0;
    private final String TAG = "FavoriteActivity";
    /*Favorite*/
    private TextView textView_product_su1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();


        /*get Data*/
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
            }
        }
        initWidget();

        Log.d(TAG, "onCreate");
    }

    private void initWidget() {
        recyclerViews = (RecyclerView) findViewById(R.id.recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerViews.setLayoutManager(layoutManager);
    }

    private void init() {
      textView_product_su1 = (TextView) findViewById(R.id.textView_product_su1);
    }

    /*Request favorite List*/
    private void requestFavoriteList() {

        // The first call creates and attaches the adapter and its click listener once; later
        // calls, one per resume, reuse it and clear the old rows so a refresh does not append
        // duplicates.
        if (recyclerViews.getAdapter() == null)     {

            adapterFavoriteList = new AdapterFavoriteList(this);
            recyclerViews.setAdapter(adapterFavoriteList);
            adapterFavoriteList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final int id = v.getId();
                    // The adapter is expected to put the row position in each clickable view's
                    // tag; it is unboxed here to look up the item.
                    int position = (Integer) v.getTag();
                    ModelProductList modelResponse = (ModelProductList) adapterFavoriteList.getItem(position);

                    // Only the product image reacts; clicks from views with other ids fall through
                    // and do nothing.
                    switch (id) {
                        case R.id.imageView_product:
                            Intent intent = new Intent(FavoriteActivity.this, ProductDetailNActivity.class);
                            // The detail screen receives the product id under "003" and its name
                            // under "keyNameProduct".
                            intent.putExtra("003", modelResponse.getId());
                            intent.putExtra("keyNameProduct", modelResponse.getName());
                            startActivity(intent);
                            break;
                    }

                }
            });
        }else     {
            adapterFavoriteList.clear();

        }

        String url = "https://appservice.example/public/index.php";
        Connection connection = new Connection(url);
        // A null device id is replaced by the literal "Android Id" before posting.
        connection.addPostData("android_id", Utility.getDeviceID(this) == null ? "Android Id" : Utility.getDeviceID(this));
        connection.addPostData("mac_id", Utility.getMacID(this));
        connection.addPostData("function", "favoriteList");
        // User id and token are read from saved preferences under "002" and "001", the same keys
        // HelpActivity sends.
        connection.addPostData("user_id", Utility.loadSavedPreferences(this, "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(this, "001"));
        connection.addPostData("cat", "0");
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException if "error" or "message" is missing, which
                    // skips the whole list.
                    String error = object.getString("error");
                    String message = object.getString("message");

                    /*Model Response*/
                    JSONArray arrayResult = object.getJSONArray("result");
                    // Each entry must have "id", "name" and "thumbnail"; a missing key throws,
                    // leaving the rows added so far in the adapter and skipping the notify call
                    // below.
                    for (int i = 0; i < arrayResult.length(); i++) {
                        JSONObject objectResult = arrayResult.getJSONObject(i);
                        ModelProductList modelProductList = new ModelProductList();
                        modelProductList.setId(objectResult.getString("id"));
                        modelProductList.setName(objectResult.getString("name"));
                        modelProductList.setThumbnail(objectResult.getString("thumbnail"));
                        adapterFavoriteList.addItem(modelProductList);
                    }
                    adapterFavoriteList.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // On either network failure only a message is shown; the adapter stays cleared
                // from this request.
                Utility.ShowMsg(FavoriteActivity.this, getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                Utility.ShowMsg(FavoriteActivity.this, getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        requestFavoriteList();
        // adapterFavoriteList is non-null here because requestFavoriteList always creates it when
        // the list has no adapter yet.
        adapterFavoriteList.notifyDataSetChanged();
        Log.d(TAG, "onPause");
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_favorite;
    }

    @Override
    protected String getTitleToolBar() {
        return "สินค้าโปรด";
    }
}
