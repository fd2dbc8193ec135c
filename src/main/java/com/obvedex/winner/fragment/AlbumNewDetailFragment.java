/*
 * Shows a two-column grid of albums for one news item: an optional favourites card built from
 * Realm rows saved for that news id, followed by albums returned by the remote newsAlbumList call.
 * onViewCreated reads the news id from the host activity's intent, builds the grid and its
 * adapter, then loads the data. The same load runs again when the fragment becomes visible to the
 * user or when AlbumDetailActivity returns RESULT_OK. All Realm queries share the instance opened
 * in onCreate. Tapping a card opens AlbumDetailActivity for that album and waits for its result
 * under KEY_START.
 */
package com.obvedex.winner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.AlbumDetailActivity;
import com.obvedex.winner.adapter.AdapterAlbumNewList;
import com.obvedex.winner.model.ModelAlbumList;
import com.obvedex.winner.model.ModelRealmUrl;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumNewDetailFragment extends Fragment {

    private static final String TAG = "AlbumNewDetailFragment";

    /**
     * Request code for AlbumDetailActivity; onActivityResult reloads the grid only when this code
     * comes back together with RESULT_OK.
     */
    private static final int KEY_START = 2;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private AdapterAlbumNewList adapterAlbumNewList;

    private String newsId, albumId;

    private Realm realm;

    /**
     * Latest favourites query, kept in a field so the network callback can check whether any
     * favourites exist before showing the empty label.
     */
    private RealmResults<ModelRealmUrl> modelRealmUrls;

    private TextView nothingAlbumLabel;

    /**
     * Set in onCreate so that visibility hints arriving before the fragment is created do not
     * start a load.
     */
    private boolean visible = false;

    public static AlbumNewDetailFragment newInstance() {
        AlbumNewDetailFragment fragment = new AlbumNewDetailFragment();
        return fragment;
    }

    public AlbumNewDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        visible = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_new_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData sets newsId, which the Realm filter and the request use, and
        // initWidget creates the adapter that the load adds items to.
        initData();
        initWidget(view);
        requestAlbumNewDetail();
    }

    private void initData() {
        // The news id comes from the host activity's intent extras, not from fragment arguments,
        // so newInstance takes no parameters; without extras newsId stays null and is used as null
        // in the Realm filter and the post data.
        Bundle bundle = getActivity().getIntent().getExtras();
        if(bundle != null){
            newsId = bundle.getString("news_id");
        }
    }

    private void initWidget(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        nothingAlbumLabel = (TextView) view.findViewById(R.id.nothingAlbumLabel);
        // The adapter is attached only when the RecyclerView has none; otherwise the existing
        // adapter is emptied.
        if(recyclerView.getAdapter() == null){
            adapterAlbumNewList = new AdapterAlbumNewList(getActivity());
            recyclerView.setAdapter(adapterAlbumNewList);
            adapterAlbumNewList.onClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.cardView:
                            // Relies on the adapter tagging each card view with its adapter
                            // position as an Integer, which the cast unboxes.
                            ModelAlbumList modelAlbumList = (ModelAlbumList) adapterAlbumNewList.getItem((int) v.getTag());
                            Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
                            intent.putExtra(AlbumDetailActivity.keyNewId, newsId);
                            intent.putExtra("album_id", modelAlbumList.getAlbumId());
                            startActivityForResult(intent, KEY_START);
                            break;
                    }
                }
            });
        }else {
            adapterAlbumNewList.clear();
        }
    }

    private void requestAlbumNewDetail() {

        APIrequestAlbumNewDetail();

    }

    /**
     * Loads in two phases: it adds at most one favourites card from Realm straight away, then
     * posts newsAlbumList, whose success callback appends the remote albums after it. It does not
     * clear the adapter itself, so callers clear it first or the cards pile up.
     */
    public void APIrequestAlbumNewDetail(){

        modelRealmUrls = RealmSize();
        Log.d(TAG, "SIZE = "+modelRealmUrls.size());

        if(modelRealmUrls.size() != 0){
            // The loop body runs exactly once: the card's count is the number of matching Realm
            // rows and its cover is the first row's picture URL, so three saved pictures give one
            // card showing "3".
            for (int i = 0; i < 1; i++) {
                ModelAlbumList modelAlbumList = new ModelAlbumList();
                modelAlbumList.setPictureCount(""+modelRealmUrls.size());
                modelAlbumList.setPicturePath(modelRealmUrls.get(0).getUrlPic());
                modelAlbumList.setAlbumName("รายการโปรด");
                adapterAlbumNewList.addItem(modelAlbumList);
                Log.d(TAG, "Album = "+modelRealmUrls.get(i).getAlbumId());
            }
            adapterAlbumNewList.notifyDataSetChanged();
        }

        String ip_php = "https://appservice.example/public/index.php";
        Connection connection = new Connection(ip_php);
        // The device id falls back to the literal "Android Id" when Utility returns null.
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "newsAlbumList");
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("news_id", newsId);
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String Result) {
                ModelAlbumList modelAlbumList;
                try {
                    JSONObject jsonObj = new JSONObject(Result);
                    String error = jsonObj.getString("error");
                    String message = jsonObj.getString("message");
                    // An error value of "0" means success; any other value skips parsing, but the
                    // adapter is still refreshed below, so the favourites card stays visible.
                    if (error.equalsIgnoreCase("0")) {

                        JSONArray jsonArray = jsonObj.getJSONArray("result");

                        for(int i = 0; i < jsonArray.length(); i++){

                            JSONObject jsonAlbumNewList = jsonArray.getJSONObject(i);
                            modelAlbumList = new ModelAlbumList();
                            modelAlbumList.setReferId(jsonAlbumNewList.getString("refer_id"));
                            modelAlbumList.setAlbumId(jsonAlbumNewList.getString("album_id"));

                            // Overwritten for each element, so after the loop albumId holds the id
                            // of the last album in the array, or is left as it was if the array is
                            // empty.
                            albumId = modelAlbumList.getAlbumId();

                            Log.d(TAG, "AlbumJson = "+albumId);

                            modelAlbumList.setAlbumName(jsonAlbumNewList.getString("album_name"));
                            modelAlbumList.setPicturePath(jsonAlbumNewList.getString("picture_path"));
                            modelAlbumList.setPictureCount(jsonAlbumNewList.getString("picture_count"));
                            Log.d("newListModel", modelAlbumList.getAlbumId());

                            adapterAlbumNewList.addItem(modelAlbumList);

                        }

                        // The empty label is shown only when the server returned no albums and
                        // there are no favourites either.
                        if(jsonArray.length() == 0 && modelRealmUrls.size() == 0){
                            nothingAlbumLabel.setVisibility(View.VISIBLE);
                        }


                    }
                    adapterAlbumNewList.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // getActivity is checked because the fragment may already be detached when the
                // callback arrives.
                if (getActivity() != null) Utility.ShowMsg(getActivity(),getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(),getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(getActivity());
    }



    /**
     * Repeats the favourites step of APIrequestAlbumNewDetail without the network request and
     * without clearing the adapter.
     */
    public void loopRealm(){

        modelRealmUrls = RealmSize();
        Log.d(TAG, "SIZE = "+modelRealmUrls.size());
        if(modelRealmUrls.size() != 0){
            for (int i = 0; i < 1; i++) {
                ModelAlbumList modelAlbumList = new ModelAlbumList();
                modelAlbumList.setPictureCount(""+modelRealmUrls.size());
                modelAlbumList.setPicturePath(modelRealmUrls.get(0).getUrlPic());
                modelAlbumList.setAlbumName("รายการโปรด");
                adapterAlbumNewList.addItem(modelAlbumList);
                Log.d(TAG, "Album = "+modelRealmUrls.get(i).getAlbumId());
            }
            adapterAlbumNewList.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == KEY_START && resultCode == Activity.RESULT_OK){
            // Clearing first keeps the favourites card and the remote albums from being added a
            // second time.
            adapterAlbumNewList.clear();
            APIrequestAlbumNewDetail();
            adapterAlbumNewList.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The load needs onCreate to have run and the adapter to exist, so it only fires once
        // initWidget has built the grid.
        if (visible && isVisibleToUser && adapterAlbumNewList != null) {
            adapterAlbumNewList.clear();
            APIrequestAlbumNewDetail();
        }
        Log.d(TAG, "SUCCESS"+isVisibleToUser);
    }

    public RealmResults<ModelRealmUrl> RealmSize(){

        // findAllAsync followed by load() blocks until the query finishes, so size() and get(0)
        // see the actual rows; rows match when their newId field equals the current newsId.
        RealmResults<ModelRealmUrl> result = realm.where(ModelRealmUrl.class).equalTo("newId", newsId).findAllAsync();
        result.load();
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(realm != null){
            if (realm.isClosed()){
                realm.close();
            }
        }
    }
}
