/*
 * Shows a slide-up action panel for one timeline post with Cancel, Report and, for the post's
 * author, Delete. The caller's arguments (timeline id, room id, author id, list position) are read
 * in onCreateView before the buttons are wired. Report and Delete each ask for confirmation, then
 * POST to the timeline service through Connection; when the server reports success the fragment
 * pops itself off the back stack. Delete also hands the post position to the target fragment
 * through onActivityResult. If a pop in a network callback throws IllegalStateException, flags are
 * set so that onResume retries the pop.
 */
package com.obvedex.winner.timeline.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obvedex.winner.R;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.MyLog;
import com.obvedex.winner.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTimelineFragment extends Fragment implements View.OnClickListener {

    private Button btnCancel, btnReport, btnDelete;
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeLayoutReport;

    /**
     * Copied from the arguments bundle by initData. All four are strings, including the list
     * position, which is passed back unchanged in the delete result.
     */
    private String timeLineId, roomId, postTimeLineUserId, positionPostTimeline;

    private static final String TAG = "MyReportTineline";
    /**
     * Each action has two flags. checkClick marks a successful server reply and exception marks a
     * failed popBackStack; checkException pops again only when both flags of one pair are true.
     */
    private boolean checkClickReport = false;
    private boolean exceptionReport = false;
    private boolean checkClickDelete = false;
    private boolean exceptionDelete = false;
    /**
     * Argument keys the caller fills in. keyDeletePost is the extra name used in the result Intent
     * sent to the target fragment.
     */
    public static final String keyPosition = "position";
    public static final String keyDeletePost = "Delete";
    public static final String keyRoomId = "roomId";
    public static final String keyTimeLineId = "timeLineId";
    public static final String keyPostTimeUserId = "keyPostTimeUserId";


    public ReportTimelineFragment() {
    }

    /**
     * The bundle is left empty, so the caller must put the key values into getArguments() before
     * the view is created. A missing key makes getString return null; with a null author id,
     * equalsIgnoreCase returns false and Delete stays hidden.
     */
    public static ReportTimelineFragment newInstance() {
        ReportTimelineFragment fragment = new ReportTimelineFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_report_timeline, container, false);
        // Must run before initInstances, because the author check there reads postTimeLineUserId.
        initData();
        initInstances(rootView, savedInstanceState);
        return rootView;
    }

    private void initData() {

        if (getArguments() != null) {
            timeLineId = getArguments().getString(keyTimeLineId);
            roomId = getArguments().getString(keyRoomId);
            postTimeLineUserId = getArguments().getString(keyPostTimeUserId);
            positionPostTimeline = getArguments().getString(keyPosition);
            MyLog.MyLog(TAG, "DATA = " + positionPostTimeline);
        }
    }

    private void init(Bundle savedInstanceState) {

    }

    @SuppressWarnings("UnusedParameters")
    private void initInstances(View rootView, Bundle savedInstanceState) {
        btnReport = (Button) rootView.findViewById(R.id.btnReport);
        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        btnDelete = (Button) rootView.findViewById(R.id.btnDelete);

        relativeLayoutReport = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutReport);
        // Tapping the backdrop closes the panel through the relativeLayoutReport case in onClick.
        relativeLayoutReport.setOnClickListener(this);

        // The current user id comes from saved preferences under the same key that the requests
        // send as user_id.
        String userId = Utility.loadSavedPreferences(getActivity(), "002");

        // Only the author of the post may delete it
        if (userId.equalsIgnoreCase(postTimeLineUserId)) {
            // Only this branch makes Delete visible and attaches its listener; the else branch
            // leaves Delete's visibility as inflated and gives it no click handling.
            btnDelete.setVisibility(View.VISIBLE);
            // A single Animation instance is started on every button, so they slide in together.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_buttom_up_report);
            btnCancel.startAnimation(animation);
            btnReport.startAnimation(animation);
            btnDelete.startAnimation(animation);

            relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);

            btnCancel.setOnClickListener(this);
            btnReport.setOnClickListener(this);
            btnDelete.setOnClickListener(this);

        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_buttom_up_report);
            btnCancel.startAnimation(animation);
            btnReport.startAnimation(animation);

            relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);

            btnCancel.setOnClickListener(this);
            btnReport.setOnClickListener(this);
        }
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

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; every id handled here is registered as a listener in
        // initInstances.
        switch (v.getId()) {

            case R.id.btnCancel: {
                // Starts the slide-down on Cancel and Report and pops the back stack in the same
                // call, without waiting for the animation to end.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_buttom_down_report);
                btnCancel.startAnimation(animation);
                btnReport.startAnimation(animation);

                // The cast assumes the host context is an AppCompatActivity.
                if (getContext() != null) {
                    ((AppCompatActivity) getContext()).getSupportFragmentManager().popBackStack();
                }
                break;
            }

            case R.id.relativeLayoutReport: {
                // The backdrop closes the panel at once, with no slide-down animation.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            }

            case R.id.btnReport: {
                alertDialog();
                break;
            }

            case R.id.btnDelete: {
                new AlertDialog.Builder(getActivity())
                        .setMessage("คุณต้องการลบคอมเมนต์ของคุณใช่หรือไม่ ! ")
                        .setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The target fragment receives the position before the delete
                                // request is sent, so it is told to remove the post whatever the
                                // server later answers. The caller must have set a target
                                // fragment, because getTargetFragment() is dereferenced directly
                                // here.
                                Intent intent = new Intent();
                                intent.putExtra(keyDeletePost, positionPostTimeline);
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

                                sendTimeLineDelete();
                                // Makes the Delete button non-clickable after a confirmed delete,
                                // so it stops responding to taps while the request is in flight.
                                btnDelete.setClickable(false);
                            }
                        })
                        .setNegativeButton("ไม่", null)
                        .show();
                break;

            }
        }
    }

    /**
     * Builds the report confirmation. "No" only dismisses the dialog. "Yes" slides the buttons
     * down and sends the report, and the fragment stays on screen until the server replies with
     * success.
     */
    private void alertDialog() {

        AlertDialog.Builder warn = new AlertDialog.Builder(getActivity());

        warn.setMessage("คุณต้องการรายงานใช่ไหม !? ");

        warn.setNegativeButton("ไม่", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        warn.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_buttom_down_report);
                btnCancel.startAnimation(animation);
                btnReport.startAnimation(animation);
                requestTimeLineReport();
            }
        });

        warn.show();
    }

    private void requestTimeLineReport() {

        // Both requests post to the same endpoint; the "function" field selects report or delete.
        String url = "https://appservice.timeline-host.example/public/index.php";
        Connection connection = new Connection(url);

        // getDeviceID is called twice; a null result is replaced by a fixed placeholder string.
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));

        connection.addPostData("mac_id", Utility.getMacID(getActivity()));

        connection.addPostData("function", "timelinePostReport");

        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));

        // The token is read from saved preferences on every request, not cached in the fragment.
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));

        connection.addPostData("room_id", roomId);

        connection.addPostData("timeline_id", timeLineId);

        // The callbacks may run after the fragment is detached, so the UI calls in them first
        // check getActivity() or getFragmentManager() for null.
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;

                try {
                    json = new JSONObject(result);
                    String error, message;
                    // getString throws JSONException if either key is missing. That exception is
                    // caught below and only printed, so the user sees nothing and the panel stays
                    // open.
                    error = json.getString("error");
                    message = json.getString("message");

                    // For a report, success is judged on error "0" alone; the message is read but
                    // not checked. Delete also requires the message "success".
                    if (error.equalsIgnoreCase("0")) {
                        try {
                            checkClickReport = true;
                            // getFragmentManager() returns null once the fragment is detached, and
                            // the pop is then skipped.
                            if (getFragmentManager() != null)
                                getFragmentManager().popBackStack();

                        } catch (IllegalStateException e) {
                            // Popped again in onResume
                            exceptionReport = true;
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLostConnection() {
                // The null check avoids using a missing Activity when the connection fails after
                // the fragment has been detached.
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        // Sends the request; the result arrives through the listener set above.
        connection.execute(getActivity());
    }

    private void sendTimeLineDelete() {

        String url = "https://appservice.timeline-host.example/public/index.php";
        Connection connection = new Connection(url);

        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));

        connection.addPostData("mac_id", Utility.getMacID(getActivity()));

        connection.addPostData("function", "timelinePostDelete");

        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));

        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));

        connection.addPostData("room_id", roomId);

        connection.addPostData("timeline_id", timeLineId);

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(result);
                    String error, message;
                    error = jsonObject.getString("error");
                    message = jsonObject.getString("message");

                    // Example: {"error":"0","message":"success"} pops the panel, while
                    // {"error":"0","message":"ok"} leaves it open with no message shown.
                    if (error.equalsIgnoreCase("0") && message.equals("success")) {
                        checkClickDelete = true;
                        try {
                            if (getFragmentManager() != null)
                                getFragmentManager().popBackStack();

                        } catch (IllegalStateException e) {
                            // Popped again in onResume
                            exceptionDelete = true;
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLostConnection() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
                // The failure is also logged under this fragment's tag, in addition to the
                // user-facing message.
                Log.d(TAG, "onLostConnection ");

            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
                Log.d(TAG, "onUnreachHost ");

            }
        });
        connection.execute(getActivity());
    }

    /**
     * Called from every onResume. Because of the else-if, the report pair is checked first, and at
     * most one pop happens per resume. The flags are never cleared in this class.
     */
    private void checkException() {

        if (checkClickReport && exceptionReport) {
            getFragmentManager().popBackStack();

        } else if (checkClickDelete && exceptionDelete) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the state is restored, when popBackStack can succeed where the earlier call
        // from a network callback threw IllegalStateException.
        checkException();
    }
}
