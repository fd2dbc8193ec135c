/*
 * Shows a two-column grid of albums for one product: an optional favourites card built from Realm
 * rows saved for the product, followed by albums from the remote productAlbumList call. Two
 * product identifiers are used: productId comes from the fragment arguments, filters Realm and is
 * passed to the picture screen, while idProduct comes from the host activity's intent and is sent
 * to the server. requestAlbumNewDetail attaches the adapter on first use and reloads the data; it
 * runs when the view is created and again when ProductAlbumPictureActivity returns RESULT_OK. The
 * Realm instance opened in onCreate is closed in onDestroy.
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
import com.obvedex.winner.activity.ProductAlbumPictureActivity;
import com.obvedex.winner.adapter.AdapterProductAlbumList;
import com.obvedex.winner.model.ModelProductAlbumList;
import com.obvedex.winner.model.ModelRealmProductUrl;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumProductAlbumListFragment extends Fragment {


    private final String TAG = "MyAlbumProductAlbum";
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private AdapterProductAlbumList adapterProductAlbumList;
    private String idProduct, productId;
    /**
     * Request code for ProductAlbumPictureActivity; onActivityResult reloads only when this code
     * returns with RESULT_OK.
     */
    private static final int KEY_ALBUM_REALM = 1;
    private Realm realm;
    private TextView nothingAlbumLabel;
    private int resultOk = 0;

   /**
    * Storing the id in the arguments lets onCreate read it back, including when the system
    * recreates the fragment.
    */
   public static AlbumProductAlbumListFragment newInstance(String id){

       AlbumProductAlbumListFragment fragment = new AlbumProductAlbumListFragment();
       Bundle  args =  new Bundle();
       args.putString("productId", id);
       fragment.setArguments(args);
       return  fragment;
   }
    public AlbumProductAlbumListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        if(getArguments() != null){
            productId = getArguments().getString("productId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_product_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initWidget(view);
        requestAlbumNewDetail();
    }

    private void initData() {

        // Reads the "003" extra from the activity intent; without extras idProduct stays null and
        // is posted as null.
        Bundle bundle = getActivity().getIntent().getExtras();
        if(bundle != null){
            idProduct = bundle.getString("003");
        }
    }

    private void initWidget(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView_productDetail_case);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        nothingAlbumLabel = (TextView) view.findViewById(R.id.nothingAlbumLabel);
    }

    private void requestAlbumNewDetail() {

        // The first call creates and attaches the adapter; later calls from onActivityResult find
        // it attached and clear it, so a reload replaces the items instead of appending to them.
        if(recyclerView.getAdapter() == null){
            adapterProductAlbumList = new AdapterProductAlbumList(getActivity());
            recyclerView.setAdapter(adapterProductAlbumList);
            adapterProductAlbumList.onClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.cardView:
                            // Relies on the adapter tagging each card with its position as an
                            // Integer.
                            ModelProductAlbumList modelProductAlbumList = (ModelProductAlbumList) adapterProductAlbumList.getItem((int) v.getTag());
                            Intent intent  = new Intent(getActivity(), ProductAlbumPictureActivity.class);
                            intent.putExtra("album_id", modelProductAlbumList.getAlbum_id());
                            // Passes productId, from the arguments, rather than idProduct,
                            // together with the tapped album's id.
                            intent.putExtra("keyProductId", productId);
                            startActivityForResult(intent, KEY_ALBUM_REALM);
                            break;
                    }
                }
            });
        }else {
            adapterProductAlbumList.clear();
        }

        // load() makes the async query block until it completes, so size() and get(0) are valid at
        // once; rows match when their newId field equals the product id.
        RealmResults<ModelRealmProductUrl> modelRealmProductUrls = realm.where(ModelRealmProductUrl.class).equalTo("newId", productId).findAllAsync();
        modelRealmProductUrls.load();
        Log.d("AlbumProductAlbumList", ""+productId);
        if(modelRealmProductUrls.size() != 0) {
            // The loop body runs once and builds a single favourites card: its count is the number
            // of rows and its cover is the first row's picture, so four rows give a card showing
            // "4".
            for (int i = 0; i < 1; i++) {
                ModelProductAlbumList modelProductAlbumList = new ModelProductAlbumList();
                modelProductAlbumList.setPictureCount("" + modelRealmProductUrls.size());
                modelProductAlbumList.setPicturePath(modelRealmProductUrls.get(0).getUrlPic());
                modelProductAlbumList.setAlbumName("รายการโปรด");
                adapterProductAlbumList.addItem(modelProductAlbumList);
            }
        }

        // The favourites card is not announced to the adapter here; it appears only when the
        // success callback calls notifyDataSetChanged.
        String ip_php = "https://appservice.example/public/index.php";
        Connection connection = new Connection(ip_php);
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "productAlbumList");
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("product_id", idProduct);

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String Result) {

                ModelProductAlbumList modelProductAlbumList;

                try {
                    JSONObject jsonObj = new JSONObject(Result);
                    String error = jsonObj.getString("error");
                    String message = jsonObj.getString("message");

                    // An error value of "0" means success; any other value skips parsing and only
                    // refreshes the adapter.
                    if(error.equalsIgnoreCase("0")){
                        JSONArray jsonArray = jsonObj.getJSONArray("result");

                        for (int i = 0; i<jsonArray.length(); i++){

                            modelProductAlbumList = new ModelProductAlbumList();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            modelProductAlbumList.setReferId(jsonObject.getString("refer_id"));
                            modelProductAlbumList.setAlbum_id(jsonObject.getString("album_id"));
                            modelProductAlbumList.setAlbumName(jsonObject.getString("album_name"));
                            modelProductAlbumList.setPicturePath(jsonObject.getString("picture_path"));
                            modelProductAlbumList.setPictureCount(jsonObject.getString("picture_count"));

                            adapterProductAlbumList.addItem(modelProductAlbumList);

                        }

                        // The response may arrive after onDestroy has closed the Realm; the check
                        // avoids reading modelRealmProductUrls from a closed instance, which Realm
                        // rejects.
                        if(!realm.isClosed()) {
                            if (jsonArray.length() == 0 && modelRealmProductUrls.size() == 0) {
                                nothingAlbumLabel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // A JSONException skips this refresh, leaving any albums already added
                    // unannounced.
                    adapterProductAlbumList.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onLostConnection() {
                // getActivity is checked because the fragment may be detached by the time the
                // callback runs.
                if (getActivity() != null) Utility.ShowMsg(getActivity(),getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(),getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(getActivity());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == KEY_ALBUM_REALM && resultCode == Activity.RESULT_OK){
            // Reuses the same method; because the adapter already exists, it is cleared before the
            // data is reloaded.
            requestAlbumNewDetail();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(realm != null){
            // Closes the instance only if it is still open.
            if (!realm.isClosed()){
                realm.close();
            }
        }
    }
}
