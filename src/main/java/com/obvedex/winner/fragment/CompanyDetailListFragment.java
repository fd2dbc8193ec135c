/*
 * Lists company detail entries fetched from a remote service, and opens a pager of the company's
 * pictures when an entry's image is tapped. onCreateView sets up a vertical RecyclerView and
 * adapter, then posts a request. Its success callback parses the JSON result, stores the picture
 * URLs in picture and the video link in VideoUrl, and fills the adapter. Tapping an item's image
 * passes picture and the tapped position to CompanyDetailNewFragment, and the video menu item
 * starts ViewVideoActivity with VideoUrl. Both fields stay null until a successful response
 * arrives.
 */
package com.obvedex.winner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obvedex.winner.R;
import com.obvedex.winner.activity.ViewVideoActivity;
import com.obvedex.winner.adapter.CompanyDetailListAdapter;
import com.obvedex.winner.model.CompanyDetailNew;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailListFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private CompanyDetailListAdapter companyDetailListAdapter;
    /**
     * Set only by the network callback; shared by every list item and handed as-is to the detail
     * pager.
     */
    private ArrayList<String> picture;
    /**
     * Null until a response with error "0" is parsed; the video menu item sends whatever value
     * this holds at tap time.
     */
    private String VideoUrl =null;

    public CompanyDetailListFragment() {
        super();
    }

    public static CompanyDetailListFragment newInstance() {
        CompanyDetailListFragment fragment = new CompanyDetailListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_company_detail_list, container, false);
        initInstances(rootView, savedInstanceState);
        // The request starts after initInstances because its callback writes into
        // companyDetailListAdapter.
        requestCompanyDetailNew();
        return rootView;
    }

    // Initialize Variables
    private void init(Bundle savedInstanceState) {
        // No Variables yet
    }


    private void initInstances(View rootView, Bundle savedInstanceState) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is created and the click listener attached only when none is set;
        // otherwise the existing adapter is emptied instead.
        if (recyclerView.getAdapter() == null) {
            companyDetailListAdapter = new CompanyDetailListAdapter(getActivity());
            recyclerView.setAdapter(companyDetailListAdapter);
            companyDetailListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int id = v.getId();
                    // Each clickable view must carry its position as an Integer tag. The cast
                    // unboxes it, so a missing tag fails here.
                    int position = (int) v.getTag();
                    CompanyDetailNew companyDetailNew = (CompanyDetailNew) companyDetailListAdapter.getItem(position);


                    switch (id) {

                        case R.id.companyDetailImage:

                            // add (not replace) keeps this list underneath, and addToBackStack
                            // lets Back pop the pager and return here. picture is already set by
                            // now, because items only exist after a successful response filled it.
                            getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.contentContainer,
                                            CompanyDetailNewFragment.newInstance(position,picture))
                                    .addToBackStack(null)
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .commit();

                            break;

                    }

                }
            });

        } else {
            companyDetailListAdapter.clear();

        }
    }



    private void requestCompanyDetailNew(){


        String url = "https://appservice.example/public/index.php";
        Connection connection = new Connection(url);
        // getDeviceID is called twice; when it returns null, the literal "Android Id" is sent
        // instead.
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "companyDetailNew");
        // user_id and token_key are read from saved preferences under the keys shown.
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(),"002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(),"001"));

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String jsonString) {
                try {

                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws JSONException if either field is absent. The catch below
                    // only prints the trace, and the adapter is left as it was.
                    String error = jsonObject.getString("error");
                    String msg = jsonObject.getString("message");

                    // Only error "0", compared ignoring case, counts as success. Any other value
                    // skips parsing, and msg is not shown to the user.
                    if (error.equalsIgnoreCase("0")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        CompanyDetailNew companyDetailNew = new CompanyDetailNew();

                        JSONArray jsonArray = object.getJSONArray("picture");

                        // A fresh list replaces any earlier one, so picture holds only this
                        // response's URLs.
                        picture = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            picture.add(jsonArray.getString(i));
                            // Each pass hands the adapter the same CompanyDetailNew object and the
                            // same growing list. For example, 3 URLs mean addItem is called three
                            // times with one object, whose picture list ends up holding all 3
                            // URLs.
                            companyDetailNew.setCompanyPicture(picture);
                            companyDetailListAdapter.addItem(companyDetailNew);
                        }
                        // Read after the loop, so even an empty picture array still sets the video
                        // link.
                        companyDetailNew.setCompanyVideo(object.getString("video_link"));
                        VideoUrl = object.getString("video_link");

                    }

                    // Runs on error responses too, refreshing the list with whatever it already
                    // holds.
                    companyDetailListAdapter.notifyDataSetChanged();

                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // getActivity is checked because the callback may arrive after the fragment has
                // detached.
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_watch_video, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_video: {

                Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
                intent.putExtra("keyVideoURl", VideoUrl);
                startActivity(intent);

            }
            // Returning true marks the video item as handled; any other item falls through to the
            // default handling.
            return true;

        }
        return super.onOptionsItemSelected(item);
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

    // Restore Instance (Variables) State
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // No Variables yet
    }

}
