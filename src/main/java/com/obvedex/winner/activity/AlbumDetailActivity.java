package com.obvedex.winner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterAlbumNewAll;
import com.obvedex.winner.model.ModelAlbumAll;
import com.obvedex.winner.model.ModelNewsAlbumPictureList;
import com.obvedex.winner.model.ModelRealmUrl;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Pictures of one news album (keyNewId = news id, "album_id"). A null album_id is the local
 * favourites album (Realm ModelRealmUrl of the news item). A tap opens
 * NewsListFullScreenAlbumActivity; on return the caller is told to reload (RESULT_OK).
 */
public class AlbumDetailActivity extends BaseActivity {
    public static final String keyNewId = "keyNewId";
    private static final int KEY_FULL_SCREEN = 1;
    private String newsId;
    private String albumId;
    private AdapterAlbumNewAll adapter;
    private ArrayList<String> pictures = new ArrayList<>();
    private TextView nothingAlbumLabel;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        newsId = getIntent().getStringExtra(keyNewId);
        albumId = getIntent().getStringExtra("album_id");
        nothingAlbumLabel = (TextView) findViewById(R.id.nothingAlbumLabel);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AdapterAlbumNewAll(this);
        recyclerView.setAdapter(adapter);
        adapter.onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cardView) {
                    Intent intent = new Intent(AlbumDetailActivity.this, NewsListFullScreenAlbumActivity.class);
                    intent.putExtra(NewsListFullScreenAlbumActivity.keyPic, pictures);
                    intent.putExtra(NewsListFullScreenAlbumActivity.position, (int) v.getTag());
                    intent.putExtra(NewsListFullScreenAlbumActivity.keyNewsId, newsId);
                    startActivityForResult(intent, KEY_FULL_SCREEN);
                }
            }
        });
        requestPictures();
    }

    private void showPictures(ArrayList<ModelAlbumAll> list) {
        pictures = new ArrayList<>();
        adapter.clear();
        for (ModelAlbumAll item : list) {
            pictures.add(item.getPicturePath());
            adapter.addItem(item);
        }
        adapter.notifyDataSetChanged();
        nothingAlbumLabel.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void requestPictures() {
        ArrayList<ModelAlbumAll> list = new ArrayList<>();
        if (albumId == null) {
            RealmResults<ModelRealmUrl> results = realm.where(ModelRealmUrl.class).equalTo("newId", newsId).findAll();
            for (int i = 0; i < results.size(); i++) {
                ModelAlbumAll item = new ModelAlbumAll();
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
        connection.addPostData("function", "newsAlbumPictureList");
        connection.addPostData("user_id", Utility.loadSavedPreferences(this, "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(this, "001"));
        connection.addPostData("album_id", albumId);
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    ArrayList<ModelAlbumAll> list = new ArrayList<>();
                    for (ModelNewsAlbumPictureList picture : ProductAlbumPictureActivity.parsePictures(result)) {
                        ModelAlbumAll item = new ModelAlbumAll();
                        item.setPicturePath(picture.getPicturePath());
                        item.setPictureId(picture.getPictureId());
                        item.setAlbumId(picture.getAlbumId());
                        list.add(item);
                    }
                    showPictures(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                Utility.ShowMsg(AlbumDetailActivity.this, getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                Utility.ShowMsg(AlbumDetailActivity.this, getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_FULL_SCREEN) {
            setResult(Activity.RESULT_OK);
            if (albumId == null) {
                requestPictures();
            }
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
