/*
 * Shows the pictures of one attitude entry in a vertical list and opens a tapped picture in
 * AttitudeDetailNewFragment. The attitude id arrives through the fragment arguments set by
 * newInstance and is read in onCreate. onCreateView inflates the layout, attaches the adapter and
 * sends the attitudeDetail request, whose success callback fills the adapter.
 */
package com.obvedex.winner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AttitudeDetailListAdapter;
import com.obvedex.winner.model.AttitudeDetail;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttitudeDetailListFragment extends Fragment{

    private RecyclerView recyclerView;
    private AttitudeDetailListAdapter attitudeDetailListAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private String attitudeId = null;
    /**
     * Argument key shared by newInstance, which writes the id, and initData, which reads it.
     */
    private static final String keyAttitudeId = "keyAttitudeId";

    /**
     * Picture URLs from the latest response; this one list object is handed to the AttitudeDetail
     * that backs every row.
     */
    private ArrayList<String> picture = null;

   public static AttitudeDetailListFragment newInstance(String attitudeId){

       AttitudeDetailListFragment fragment  = new AttitudeDetailListFragment();

       Bundle args = new Bundle();
       args.putString(keyAttitudeId, attitudeId);
       fragment.setArguments(args);
       return  fragment;
   }

    public AttitudeDetailListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);

        initData();

        if(savedInstanceState != null){
            onRestoreInstanceState(savedInstanceState);
        }

    }

    private void initData() {
       if(getArguments() != null){
           attitudeId = getArguments().getString(keyAttitudeId);
       }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attitude_detail_list, container, false);
        // initInstances must run before the request because the response callback adds rows to the
        // adapter created there.
        initInstances(view, savedInstanceState);
        requestAttitudeDetail();
        return view;
    }

    private void init(Bundle savedInstanceState) {

    }

    private void initInstances(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

            if(recyclerView.getAdapter() == null){
                attitudeDetailListAdapter = new AttitudeDetailListAdapter(getActivity());
                recyclerView.setAdapter(attitudeDetailListAdapter);
                attitudeDetailListAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int id = v.getId();
                        // The position comes from the view tag set by the adapter; it is used both
                        // to look up the row and as the starting index passed to the new fragment.
                        int position = (int) v.getTag();
                        AttitudeDetail attitudeDetail = (AttitudeDetail) attitudeDetailListAdapter.getItem(position);
                        switch (id) {
                            case R.id.attitudeDetailImage:
                                // Adds the detail fragment over contentContainer instead of
                                // replacing this list, and puts it on the back stack so Back
                                // returns to the list.
                                getFragmentManager().
                                        beginTransaction().
                                        add(R.id.contentContainer, AttitudeDetailNewFragment.newInstance(position, attitudeDetail.getPicture())).
                                        addToBackStack(null).
                                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                                        commit();

                                break;
                        }
                    }
                });
            }else {
                attitudeDetailListAdapter.clear();
            }
    }


    private void requestAttitudeDetail() {
        String ip_php = "https://appservice.example/public/index.php";
        Connection connection = new Connection(ip_php);
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "attitudeDetail");
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("attitude_id", attitudeId);
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String Result) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    // An error value of "0" means success; otherwise nothing is added, but the
                    // adapter is still refreshed below.
                    if(error.equalsIgnoreCase("0")){

                        // Here result is a single object, unlike the album calls, and its picture
                        // array holds the URLs.
                        JSONObject jsonDetail = jsonObject.getJSONObject("result");

                        AttitudeDetail attitudeDetail = new AttitudeDetail();
                        attitudeDetail.setAttitude_id(jsonDetail.getString("attitude_id"));
                        attitudeDetail.setShare_link(jsonDetail.getString("share_link"));

                        JSONArray jsonArray = jsonDetail.getJSONArray("picture");

                        picture = new ArrayList<>();

                        // Each pass appends one URL and then adds the same AttitudeDetail again,
                        // so n pictures give n rows that all refer to one object whose list holds
                        // all n URLs; for example, 3 pictures give 3 rows, each carrying a 3-URL
                        // list. The row position therefore doubles as the picture index passed on
                        // click.
                        for(int i = 0; i < jsonArray.length(); i++){

                            picture.add(jsonArray.getString(i));
                            attitudeDetail.setPicture(picture);
                            attitudeDetailListAdapter.addItem(attitudeDetail);
                        }

                    }
                    attitudeDetailListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A JSONException skips the refresh above, so rows added before the failure
                    // are not announced to the adapter.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // getActivity is checked because the fragment may be detached when the callback
                // arrives.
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
