/*
 * Lists marketing pictures fetched by one POST request and opens either a picture viewer fragment
 * or a video screen from them. onCreateView builds the adapter, sets its click listener and fires
 * requestMargetingDetailNew. The success callback fills picture, adds entries to the adapter and
 * stores VideoUrl. Tapping the image view stacks MargetingDetailNewFragment on contentContainer,
 * passing the tapped view's tag and the picture list. The options menu item hands VideoUrl to
 * ViewVideoActivity, and VideoUrl is null until a response with error "0" has been parsed through
 * its video link.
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
import com.obvedex.winner.adapter.MargetingDetailListAdapter;
import com.obvedex.winner.model.MargetingDetailNew;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MargetingDetailListFragment extends Fragment {

    private MargetingDetailListAdapter margetingDetailListAdapter;
    private ArrayList<String> picture;
    private String VideoUrl = null;

    public static MargetingDetailListFragment newInstance() {
        MargetingDetailListFragment fragment = new MargetingDetailListFragment();
        // An empty arguments bundle; nothing in this class reads it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment's onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_margeting_detail_list, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        margetingDetailListAdapter = new MargetingDetailListAdapter(getActivity());
        // Set before the adapter builds its holders, which capture the listener.
        margetingDetailListAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the image view opens the viewer; any other view passed to this listener
                // does nothing.
                if (v.getId() == R.id.margetingDetailListImage) {
                    // Using add rather than replace stacks the viewer over this list, and
                    // addToBackStack lets Back remove it. The tag must hold an Integer for the
                    // cast to work, and picture is the list set by the latest successful response.
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.contentContainer, MargetingDetailNewFragment.newInstance((int) v.getTag(), picture))
                            .addToBackStack(null)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();
                }
            }
        });
        recyclerView.setAdapter(margetingDetailListAdapter);
        requestMargetingDetailNew();
        return rootView;
    }

    private void requestMargetingDetailNew() {
        Connection connection = new Connection("https://appservice.example/public/index.php");
        // When no device id is available, the literal "Android Id" is sent in place of null.
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "margetingDetailNew");
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws JSONException when a key is missing, so a response without
                    // "error" or "message" goes to the catch before any entry is added.
                    String error = jsonObject.getString("error");
                    jsonObject.getString("message");
                    // Only error "0" is parsed; with any other value nothing is added, but
                    // notifyDataSetChanged still runs.
                    if (error.equalsIgnoreCase("0")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = object.getJSONArray("picture");
                        MargetingDetailNew margetingDetailNew = new MargetingDetailNew();
                        // Replaced, not extended, on each successful response; the click handler
                        // reads this field.
                        picture = new ArrayList<>();
                        // One row per picture: row n shows picture n of the shared list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            picture.add(jsonArray.getString(i));
                            // Each pass adds one adapter entry, so a picture array of length 3
                            // adds three entries.
                            margetingDetailNew.setMargetingPicture(picture);
                            margetingDetailListAdapter.addItem(margetingDetailNew);
                        }
                        // Read after the loop, so VideoUrl keeps its previous value, null at
                        // first, until this line succeeds.
                        VideoUrl = object.getString("video_link");
                        margetingDetailNew.setMargetingVideo(VideoUrl);
                    }
                    margetingDetailListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // getString needs an attached fragment, so the message is skipped if the fragment
                // is no longer attached when the callback arrives.
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null) Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The video item is shown whatever state the response is in.
        inflater.inflate(R.menu.menu_watch_video, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_video) {
            Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
            // Passed as is, which is null before a successful response.
            intent.putExtra("keyVideoURl", VideoUrl);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
