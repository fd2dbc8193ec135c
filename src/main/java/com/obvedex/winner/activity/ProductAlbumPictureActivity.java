package com.obvedex.winner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterNewsAlbumPictureList;
import com.obvedex.winner.model.ModelNewsAlbumPictureList;
import com.obvedex.winner.model.ModelRealmProductUrl;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pictures of one product album ("album_id", "keyProductId"). A null album_id is the local
 * favourites album (Realm ModelRealmProductUrl of the product). A tap opens
 * PhotoViewProductAlbumPictureActivity; a favourite change there is passed back as RESULT_OK.
 */
public class ProductAlbumPictureActivity extends BaseActivity {
    private static final int KEY_PHOTO_VIEW = 1;
    private String albumId;
    private String productId;
    private AdapterNewsAlbumPictureList adapter;
    private ArrayList<ModelNewsAlbumPictureList> pictures = new ArrayList<>();
    private TextView nothingAlbumLabel;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        albumId = getIntent().getStringExtra("album_id");
        productId = getIntent().getStringExtra("keyProductId");
        nothingAlbumLabel = (TextView) findViewById(R.id.nothingAlbumLabel);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AdapterNewsAlbumPictureList(this);
        recyclerView.setAdapter(adapter);
        adapter.onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cardView) {
                    Intent intent = new Intent(ProductAlbumPictureActivity.this, PhotoViewProductAlbumPictureActivity.class);
                    intent.putExtra(PhotoViewProductAlbumPictureActivity.keyAlbumLists, pictures);
                    intent.putExtra(PhotoViewProductAlbumPictureActivity.positions, (int) v.getTag());
                    intent.putExtra(PhotoViewProductAlbumPictureActivity.keyProductId, productId);
                    intent.putExtra(PhotoViewProductAlbumPictureActivity.keyRemove, albumId == null ? "2" : "1");
                    startActivityForResult(intent, KEY_PHOTO_VIEW);
                }
            }
        });
        requestPictures();
    }

    private void showPictures(ArrayList<ModelNewsAlbumPictureList> list) {
        pictures = list;
        adapter.clear();
        for (ModelNewsAlbumPictureList item : list) {
            adapter.addItem(item);
        }
        adapter.notifyDataSetChanged();
        nothingAlbumLabel.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void requestPictures() {
        if (albumId == null) {
            ArrayList<ModelNewsAlbumPictureList> list = new ArrayList<>();
            RealmResults<ModelRealmProductUrl> results = realm.where(ModelRealmProductUrl.class).equalTo("newId", productId).findAll();
            for (int i = 0; i < results.size(); i++) {
                ModelNewsAlbumPictureList item = new ModelNewsAlbumPictureList();
                item.setPicturePath(results.get(i).getUrlPic());
                item.setPictureId(results.get(i).getPictureId());
                item.setAlbumId(results.get(i).getAlbumId());
                list.add(item);
            }
            showPictures(list);
            return;
        }
        Connection connection = new Connection("https://appservice.example/public/index.php");
        connection.addPostData("android_id", Utility.getDeviceID(this) == null ? "Android Id" : Utility.getDeviceID(this));
        connection.addPostData("mac_id", Utility.getMacID(this));
        connection.addPostData("function", "productAlbumPictureList");
        connection.addPostData("user_id", Utility.loadSavedPreferences(this, "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(this, "001"));
        connection.addPostData("album_id", albumId);
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    showPictures(parsePictures(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                Utility.ShowMsg(ProductAlbumPictureActivity.this, getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                Utility.ShowMsg(ProductAlbumPictureActivity.this, getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(this);
    }

    /**
     * Reply {"error":"0","result":[{picture_id, album_id, picture_path, order_no}]}; any other
     * error gives an empty list.
     */
    static ArrayList<ModelNewsAlbumPictureList> parsePictures(String result) throws JSONException {
        ArrayList<ModelNewsAlbumPictureList> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getString("error").equals("0")) {
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ModelNewsAlbumPictureList item = new ModelNewsAlbumPictureList();
                item.setPictureId(object.getString("picture_id"));
                item.setAlbumId(object.getString("album_id"));
                item.setPicturePath(object.getString("picture_path"));
                item.setOrderNo(object.getString("order_no"));
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_PHOTO_VIEW && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            requestPictures();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_album_picture;
    }

    @Override
    protected String getTitleToolBar() {
        return getString(R.string.coupon_title_online);
    }
}
