/*
 * Shows a two-column grid of timeline rooms fetched from a web service, and opens
 * TimelinePostActivity for a tapped room. Once the view exists, onViewCreated binds the widgets
 * and then requests the list; the same request runs again when the reload button is pressed. Each
 * request reuses the adapter if one is already attached, clearing it first. The Connection
 * callbacks either fill the adapter from the JSON reply or switch the progress and alert views
 * when the connection fails. sizeRoom and hasOneRoom expose the resulting item count to outside
 * callers.
 */
package com.obvedex.winner.timeline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.timeline.activity.TimelinePostActivity;
import com.obvedex.winner.timeline.adapter.AdapterTimelineRoom;
import com.obvedex.winner.timeline.model.ModelTimelineRoom;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomTimelineFragment extends Fragment implements View.OnClickListener {

    private ProgressBar progressBar, progressBarLoad;
    private TextView alertLabel;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AdapterTimelineRoom adapterTimelineRoom;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private RelativeLayout relativeLayoutNotNet;
    private Button reloadBox;
    private LinearLayout linearLayoutReload;
    private final String TAG = "RoomTimelineFragment";
    /**
     * Starts at 1 before any reply, then is set from the adapter count after parsing, so an error
     * reply leaves it at 0.
     */
    public int sizeRoom = 1;

    /**
     * Length of the last "result" array parsed; it stays 0 until a reply with error "0" arrives.
     */
    private int roomListSize = 0;

    /**
     * Overwritten for each parsed room, so after a reply they hold the last room's id and name,
     * for example the third room of three.
     */
    private String idRoom = null, nameRoom = null;

    public RoomTimelineFragment() {
    }

    /**
     * The arguments bundle is attached empty, so the fragment takes no parameters.
     */
    public static RoomTimelineFragment newInstance() {
        RoomTimelineFragment fragment = new RoomTimelineFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the adapter's item count rather than a boolean; the adapter exists only after
     * onViewCreated has run requestTimelineRoomList.
     */
    public int hasOneRoom() {
        return adapterTimelineRoom.getItemCount();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_time_line, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Widgets must be bound before the request, since the request and its callbacks use them.
        initWidget(view);

        requestTimelineRoomList();
    }

    private void initWidget(View rootView) {
        // Toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        //CoordinatorLayout
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.rootLayout);

        //recyclerView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Two items per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        alertLabel = (TextView) rootView.findViewById(R.id.alertLabel);

        relativeLayoutNotNet = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutNotNet);

        progressBarLoad = (ProgressBar) rootView.findViewById(R.id.progressBarLoad);

        linearLayoutReload = (LinearLayout) rootView.findViewById(R.id.linearLayoutReload);

        reloadBox = (Button) rootView.findViewById(R.id.reloadBox);

        // The fragment itself handles this click, which reruns the request.
        reloadBox.setOnClickListener(this);
    }

    private void requestTimelineRoomList() {

        progressBar.setVisibility(View.VISIBLE);

        relativeLayoutNotNet.setVisibility(View.VISIBLE);

        // Only the first request creates and attaches the adapter and its item listener; later
        // calls clear the existing items, so a reload does not append a second copy of the list.
        if (recyclerView.getAdapter() == null) {
            adapterTimelineRoom = new AdapterTimelineRoom(getActivity());

            recyclerView.setAdapter(adapterTimelineRoom);

            adapterTimelineRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {

                        case R.id.linearLayout: {
                            // The clicked view's tag is read as the Integer position of its item
                            // in the adapter; the room id and name go to the post screen under the
                            // two keys below.
                            ModelTimelineRoom modelTimelineRoom = (ModelTimelineRoom) adapterTimelineRoom.getItem((Integer) v.getTag());
                            Intent intent = new Intent(getActivity(), TimelinePostActivity.class);
                            intent.putExtra("key_RoomId", modelTimelineRoom.getRoomId());
                            intent.putExtra("keyRoomName", modelTimelineRoom.getRoomName());

                            startActivity(intent);
                            break;
                        }
                    }
                }
            });
        } else {
            adapterTimelineRoom.clear();
        }

        String url = "https://appservice.timeline-host.example/public/index.php";
        Connection connection = new Connection(url);

        // Falls back to a fixed placeholder when no device id is available; getDeviceID is called
        // a second time on the non-null path.
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));

        connection.addPostData("mac_id", Utility.getMacID(getActivity()));

        connection.addPostData("function", "timelineRoomList");

        // The user id and token come from saved preferences under the keys shown.
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));

        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                // Any reply hides the offline, reload and alert views before parsing, even when
                // the reply reports an error.
                progressBarLoad.setVisibility(View.GONE);

                relativeLayoutNotNet.setVisibility(View.GONE);

                linearLayoutReload.setVisibility(View.GONE);

                alertLabel.setVisibility(View.GONE);

                JSONArray jsonArray;
                JSONObject json = null;
                try {
                    progressBar.setVisibility(View.GONE);
                    json = new JSONObject(result);
                    String error, message;
                    error = json.getString("error");
                    message = json.getString("message");

                    // Only an error value of "0", compared ignoring case, adds rooms; any other
                    // value leaves the adapter empty.
                    if (error.equalsIgnoreCase("0")) {

                        jsonArray = json.getJSONArray("result");

                        roomListSize = jsonArray.length();
                        // Each element needs room_id, room_name, picture and order_no. A missing
                        // field throws JSONException, which stops the loop with the earlier rooms
                        // already added and skips the notify and sizeRoom update below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            ModelTimelineRoom modelTimelineRoom = new ModelTimelineRoom();
                            modelTimelineRoom.setRoomId(jsonObj.getString("room_id"));

                            idRoom = modelTimelineRoom.getRoomId();

                            modelTimelineRoom.setRoomName(jsonObj.getString("room_name"));

                            nameRoom = modelTimelineRoom.getRoomName();

                            modelTimelineRoom.setPicture(jsonObj.getString("picture"));
                            modelTimelineRoom.setOrderNo(jsonObj.getString("order_no"));
                            adapterTimelineRoom.addItem(modelTimelineRoom);

                            Log.d(TAG, "DATA length= " + roomListSize);

                        }
                    }

                    // Runs for both success and error replies, so sizeRoom becomes 0 when the
                    // server reports an error.
                    adapterTimelineRoom.notifyDataSetChanged();
                    Log.d(TAG, " Size = " + adapterTimelineRoom.getItemCount());
                    sizeRoom = adapterTimelineRoom.getItemCount();
                    Log.d(TAG, " sizeRoom = " + sizeRoom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // On a lost connection the alert keeps whatever text it already has, and the
                // offline layout is shown.
                progressBar.setVisibility(View.GONE);
                alertLabel.setVisibility(View.VISIBLE);
                progressBarLoad.setVisibility(View.GONE);
                relativeLayoutNotNet.setVisibility(View.VISIBLE);

            }

            @Override
            public void onUnreachHost() {
                progressBar.setVisibility(View.GONE);
                alertLabel.setVisibility(View.VISIBLE);
                // An unreachable host replaces the alert text with a fixed Thai message.
                alertLabel.setText("เซิฟเวอร์มีปัญหาของอภัยความไม่สะดวก");
                progressBarLoad.setVisibility(View.GONE);
                relativeLayoutNotNet.setVisibility(View.VISIBLE);
            }
        });
        // The post data and callbacks must be set before execute is called.
        connection.execute(getActivity());
        Log.d(TAG, "DATA length1= " + roomListSize);
    }

    @Override
    public void onClick(View v) {
        requestTimelineRoomList();
    }

}
