/*
 * Shows the comments on one timeline post, lets the user add or delete comments, and reports the
 * final comment count back to a target fragment on leaving. onCreateView wires the views, reads
 * the room and timeline ids from the arguments, then starts two independent asynchronous requests:
 * one loads the comment list into the adapter and one loads the user's own name and picture into
 * userDetail. Adding a comment posts the URL-encoded text. On success it builds the new row
 * locally from the first userDetail entry, so nothing is shown until the user-detail request has
 * succeeded. Deleting asks for confirmation, then removes the adapter row by position once the
 * server reports success. The back key and the back layout both send the adapter's comment count
 * to the target fragment through onActivityResult and then pop the back stack.
 */
package com.obvedex.winner.timeline.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelUserDetail;
import com.obvedex.winner.timeline.adapter.CommentTimeLineListAdapter;
import com.obvedex.winner.timeline.model.ModelCommentPost;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.MyLog;
import com.obvedex.winner.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CommentTimelineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CommentTimelineFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag shared by the text watcher, the comment-id log and the back handling.
     */
    private static final String TAG = "MyCommentTimeline";

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RelativeLayout relativeLayoutCommentBack;
    private CommentTimeLineListAdapter commentListAdapter;
    private Button btnSend;
    private EditText etCommentPost;
    private TextView tvNumberLabel;
    /**
     * Replaced with a new list on each successful send, so it only ever holds the comment just
     * added.
     */
    private ArrayList<ModelCommentPost> commentPosts;
    /**
     * Filled by getUsernameDetail with one entry per successful response. sendCommentPost reads
     * index 0 for the name and picture and adds nothing while this list is empty.
     */
    private ArrayList<ModelUserDetail> userDetail;
    /**
     * roomId and timeLineId come from the arguments in initData and are posted with the list, add
     * and delete requests. commentId keeps the id returned for the last added comment.
     */
    private String roomId, timeLineId, commentId;
    /**
     * Set by the list loop to the last array index and used as the scroll target after both the
     * list and user-detail responses.
     */
    private int position;

    /**
     * Argument keys read by initData; a caller must put both ids in the arguments bundle for the
     * requests to carry them.
     */
    public static final String KeyRoomId = "KeyRoomId";
    public static final String KeyTimeLineId = "KeyTimeLineId";
    public static final String KeyTimeLinePosition = "KeyTimeLinePosition";
    /**
     * Extra key of the result Intent, holding the adapter's comment count as an int.
     */
    public static final String KeyTimeLineComment = "KeyTimeLineComment";

    public CommentTimelineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment CommentTimelineFragment.
     */
    public static CommentTimelineFragment newInstance() {
        // The bundle starts empty, so getString in initData returns null for both ids unless the
        // caller adds them before the fragment is attached.
        CommentTimelineFragment fragment = new CommentTimelineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment_timeline, container, false);

        // Order matters: initInstances must create the adapter, label and RecyclerView before any
        // response callback touches them. initData must set roomId and timeLineId before
        // requestCommentList posts them.
        initInstances(rootView, savedInstanceState);
        initData();
        requestCommentList();
        // Both requests run concurrently and either may finish first. Each callback refreshes the
        // count label and the list, so the screen ends in the same state whatever the order.
        getUsernameDetail();

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Leaves both ids unchanged when there are no arguments; the requests then post whatever the
     * fields already hold.
     */
    private void initData() {
        if (getArguments() != null) {
            roomId = getArguments().getString(KeyRoomId);
            timeLineId = getArguments().getString(KeyTimeLineId);
        }
    }

    private void init(Bundle savedInstanceState) {

    }

    private void initInstances(View rootView, Bundle savedInstanceState) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        relativeLayoutCommentBack = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutCommentBack);
        relativeLayoutCommentBack.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // Creates the adapter, passing the same stored preference value that is posted as user_id,
        // when the RecyclerView has none. Otherwise it empties the existing adapter so the list
        // request refills it without duplicating rows.
        if (recyclerView.getAdapter() == null) {
            commentListAdapter = new CommentTimeLineListAdapter(getActivity(), Utility.loadSavedPreferences(getActivity(), "002"));
            recyclerView.setAdapter(commentListAdapter);
        } else {
            commentListAdapter.clear();
        }


        btnSend = (Button) rootView.findViewById(R.id.btnSend);

        // Send starts disabled and only the text watcher below enables it.
        btnSend.setEnabled(false);
        btnSend.setClickable(false);

        tvNumberLabel = (TextView) rootView.findViewById(R.id.tvNumberLabel);
        etCommentPost = (EditText) rootView.findViewById(R.id.etCommentPost);

        etCommentPost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only an exactly empty string disables Send. For example, "  " (two spaces)
                // enables it, and sendCommentPost then trims that to an empty comment before
                // encoding.
                if (s.toString().equalsIgnoreCase("")) {

                    btnSend.setEnabled(false);
                    btnSend.setClickable(false);
                    Log.d(TAG, "onTextChanged = " + s + "|||" + count);
                } else {

                    btnSend.setEnabled(true);
                    btnSend.setClickable(true);
                    Log.d(TAG, "onTextChanged = " + s + "|||" + count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentPost();
            }
        });

        // The adapter puts each row's position on the clicked view as an Integer tag. Of the
        // clicked views, only ivClose acts. The position is captured as a final local so the
        // delete callback removes the row that was clicked.
        commentListAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                final ModelCommentPost modelCommentPost = (ModelCommentPost) commentListAdapter.getItem((Integer) view.getTag());
                final int position = (Integer) view.getTag();
                switch (id) {

                    case R.id.ivClose:

                        // The positive button starts the delete request. The negative button has
                        // no listener and only dismisses the dialog.
                        new AlertDialog.Builder(getActivity())
                                .setMessage("คุณต้องการลบคอมเมนต์ของคุณใช่หรือไม่ ! ")
                                .setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendDeleteCommentPost(modelCommentPost.getCommentId(), position);
                                    }
                                }).setNegativeButton("ไม่", null).show();

                        break;

                    default:
                        break;

                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Posts function timelineCommentList with the device ids, the stored user_id and token_key,
     * and the room and timeline ids. Connection delivers the response or a connection failure to
     * the listener registered below.
     */
    private void requestCommentList() {

        String url = "https://api.service.example/public/index.php";


        Connection conn = new Connection(url);


        /**********************
         * PUTING POST DATA
         */

        conn.addPostData("android_id", Utility.getDeviceID(getActivity())==null?"Android Id":Utility.getDeviceID(getActivity()));

        conn.addPostData("mac_id", Utility.getMacID(getActivity()));

        conn.addPostData("function", "timelineCommentList");

        conn.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));

        conn.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));

        conn.addPostData("room_id", roomId);

        conn.addPostData("timeline_id", timeLineId);

        conn.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonRootObj = new JSONObject(result);

                    // "error" equal to "0" marks success. getString throws JSONException when a
                    // key is missing; the catch below then only prints it, and neither the label
                    // nor the list is refreshed.
                    String error = jsonRootObj.getString("error");
                    jsonRootObj.getString("message");


                    if (error.equalsIgnoreCase("0")) {

                        JSONArray arrResult = jsonRootObj.getJSONArray("result");

                        // Each array entry becomes one appended row in array order. For five
                        // comments, position ends at 4, so the view scrolls to the last row. An
                        // empty array leaves position at its previous value.
                        for (int i = 0; i < arrResult.length(); i++) {

                            JSONObject jsonObj = arrResult.getJSONObject(i);
                            ModelCommentPost modelCommentPost = new ModelCommentPost();

                            modelCommentPost.setCommentId(jsonObj.getString("comment_id"));
                            modelCommentPost.setComment(jsonObj.getString("comment"));
                            modelCommentPost.setUserId(jsonObj.getString("user_id"));
                            modelCommentPost.setUserName(jsonObj.getString("user_name"));
                            modelCommentPost.setUserPicture(jsonObj.getString("user_picture"));
                            modelCommentPost.setCreatedDate(jsonObj.getString("comment_date"));

                            commentListAdapter.addItem(modelCommentPost);
                            position = i;
                        }


                    } else {

                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Both branches produce the decimal count as text; zero shows as "0".
                    if (commentListAdapter.sizeComment() == 0) {
                        tvNumberLabel.setText("0");
                    } else {
                        tvNumberLabel.setText("" + commentListAdapter.sizeComment());
                    }

                    commentListAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLostConnection() {
                // Messages are shown only while the fragment is attached, since a response can
                // arrive after the user has left.
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onLostConnection_text));

            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onUnreachHost_text));

            }
        });
        conn.execute(getActivity());

    }

    /**
     * Fetches the current user's name and picture, posting only function, user_id and token_key.
     * The list is created lazily so repeated calls keep adding to the same instance.
     */
    private void getUsernameDetail() {

        if (userDetail == null) {
            userDetail = new ArrayList<>();
        }

        String url = "https://api.service.example/public/index.php";
        Connection conn = new Connection(url);

        /**********************
         * PUTING POST DATA
         */
        conn.addPostData("function", "userDetail");
        conn.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        conn.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));


        conn.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonRootObj = new JSONObject(result);

                    String error = jsonRootObj.getString("error");
                    jsonRootObj.getString("message");

                    if (error.equalsIgnoreCase("0")) {

                        // Here "result" is a single object, unlike the array returned by the list
                        // request.
                        JSONObject resultObj = jsonRootObj.getJSONObject("result");

                        ModelUserDetail modelUserDetail = new ModelUserDetail();

                        modelUserDetail.setPicture(resultObj.getString("picture"));
                        modelUserDetail.setName(resultObj.getString("name"));

                        userDetail.add(modelUserDetail);

                    } else {

                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                        }

                    }
                    // userDetail does not feed the adapter directly, yet the label and list are
                    // refreshed here too, matching what the list callback does.
                    tvNumberLabel.setText("" + commentListAdapter.sizeComment());

                    commentListAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLostConnection() {
                // Same attached-only guard as the list request's failure handlers.
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onUnreachHost_text));
            }
        });
        conn.execute(getActivity());
    }


    /**
     * Trims the field and URL-encodes it as UTF-8 before posting, e.g. "hi there" becomes
     * "hi+there". The displayed copy built on success uses the unencoded text instead.
     */
    private void sendCommentPost() {
        String encodedComment = null;

        try {

            encodedComment = URLEncoder.encode(etCommentPost.getText().toString().trim(), "utf-8");

            Log.d("Profile", "DATA = " + encodedComment);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://api.service.example/public/index.php";


        Connection conn = new Connection(url);


        /**********************
         * PUTING POST DATA
         */

        conn.addPostData("android_id", Utility.getDeviceID(getActivity())==null?"Android Id":Utility.getDeviceID(getActivity()));

        conn.addPostData("mac_id", Utility.getMacID(getActivity()));

        // Posts the same identity, room and timeline fields as the list request, plus the encoded
        // comment.
        conn.addPostData("function", "timelineCommentAdd");

        conn.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));

        conn.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));

        conn.addPostData("room_id", roomId);

        conn.addPostData("timeline_id", timeLineId);

        conn.addPostData("comment", encodedComment);


        conn.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonRootObj = new JSONObject(result);

                    String error = jsonRootObj.getString("error");
                    String msg = jsonRootObj.getString("message");


                    // Both conditions must hold: error "0" and message "success", each compared
                    // without regard to case. Any other response leaves the list and input
                    // unchanged and shows nothing.
                    if (error.equalsIgnoreCase("0") && msg.equalsIgnoreCase("success")) {

                        // the user's own name and picture are needed to show the new comment
                        if (userDetail != null && !userDetail.isEmpty()) {

                            // The server returns only the new comment_id. Every other field of the
                            // row is filled in locally.
                            JSONObject resultObj = jsonRootObj.getJSONObject("result");
                            ModelCommentPost modelCommentPost = new ModelCommentPost();
                            commentPosts = new ArrayList<>();

                            modelCommentPost.setCommentId(resultObj.getString("comment_id"));
                            commentId = modelCommentPost.getCommentId();

                            MyLog.MyLog(TAG, "DATA COMMID = " + commentId);

                            // The field is read again, still holding its text until it is cleared
                            // below, so the row shows what is in the field when the response
                            // arrives.
                            modelCommentPost.setComment(etCommentPost.getText().toString().trim());
                            // Device time in a 12-hour format with no AM/PM marker; for example
                            // 14:05 shows as "02:05".
                            String date = (String) DateFormat.format("dd/MM/yyyy hh:mm", new Date());
                            modelCommentPost.setCreatedDate(date);
                            modelCommentPost.setCommentId(commentId);
                            modelCommentPost.setUserId(Utility.loadSavedPreferences(getActivity(), "002"));
                            modelCommentPost.setUserPicture(userDetail.get(0).getPicture());
                            modelCommentPost.setUserName(userDetail.get(0).getName());

                            // The row goes into the adapter through addComment rather than
                            // addItem, which the list loader uses, and notifyDataSetChanged then
                            // redraws the list.
                            commentListAdapter.addComment(modelCommentPost);
                            commentPosts.add(modelCommentPost);

                            commentListAdapter.notifyDataSetChanged();
                            recyclerView.smoothScrollToPosition(commentListAdapter.sizeComment());

                            // Count label updates from the adapter after the new row is added.
                            tvNumberLabel.setText("" + commentListAdapter.sizeComment());
                            // Clearing the text fires the watcher, which disables Send again until
                            // new text is typed.
                            etCommentPost.setText("");
                            etCommentPost.clearFocus();


                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLostConnection() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onLostConnection_text));

            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onUnreachHost_text));

            }
        });
        conn.execute(getActivity());

    }

    /**
     * Sends timelineCommentDelete with the given comment id. position is the adapter row from the
     * click tag and is removed locally only after the server confirms.
     */
    private void sendDeleteCommentPost(String commentId, final int position) {

        String url = "https://api.service.example/public/index.php";


        Connection conn = new Connection(url);


        /**********************
         * PUTING POST DATA
         */

        conn.addPostData("android_id", Utility.getDeviceID(getActivity())==null?"Android Id":Utility.getDeviceID(getActivity()));

        conn.addPostData("mac_id", Utility.getMacID(getActivity()));

        conn.addPostData("function", "timelineCommentDelete");

        conn.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));

        conn.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));

        conn.addPostData("room_id", roomId);

        conn.addPostData("timeline_id", timeLineId);

        conn.addPostData("comment_id", commentId);


        conn.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonRootObj = new JSONObject(result);

                    String error = jsonRootObj.getString("error");
                    String msg = jsonRootObj.getString("message");


                    // Uses the same success rule as adding; on any other reply the row stays in
                    // the list.
                    if (error.equalsIgnoreCase("0") && msg.equalsIgnoreCase("success")) {

                        // The count label and scroll position are read after the removal, so they
                        // reflect the shortened list.
                        commentListAdapter.deleteComment(position);

                        tvNumberLabel.setText("" + commentListAdapter.sizeComment());
                        recyclerView.smoothScrollToPosition(commentListAdapter.sizeComment());

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLostConnection() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onLostConnection_text));

            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(),
                        getString(R.string.onUnreachHost_text));

            }
        });
        conn.execute(getActivity());

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {


    }

    /**
     * The root view is made focusable and given focus so its key listener receives the back key,
     * which finishes this screen instead of the default back behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);


        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts on the key's release. The else-if also matches any non-DOWN back action,
                // such as ACTION_MULTIPLE. A back ACTION_DOWN returns false, so only the later
                // event closes the screen.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                    Intent data = new Intent();
                    // The result carries only the current adapter count. For example, loading 3
                    // comments and adding 1 reports 4.
                    data.putExtra(KeyTimeLineComment, commentListAdapter.sizeComment());

                    if (getTargetFragment() != null) {
                        // The target fragment's onActivityResult is called directly with
                        // RESULT_OK; with no target fragment set, nothing is reported and the
                        // fragment still pops.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                    Log.d(TAG, "getTargetFragment = " + getTargetFragment());

                    // Consuming the event by returning true keeps the hosting activity from
                    // handling the same back press.
                    getActivity().getSupportFragmentManager().popBackStack();

                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {

                    Intent data = new Intent();
                    data.putExtra(KeyTimeLineComment, commentListAdapter.sizeComment());

                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                    Log.d(TAG, "getTargetFragment = " + getTargetFragment());

                    getActivity().getSupportFragmentManager().popBackStack();

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Registered only on relativeLayoutCommentBack, so a tap there reports the count and leaves
     * exactly like the back key.
     */
    @Override
    public void onClick(View v) {

        Intent data = new Intent();
        data.putExtra(KeyTimeLineComment, commentListAdapter.sizeComment());

        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        Log.d(TAG, "getTargetFragment = " + getTargetFragment());

        // Pops through getFragmentManager, while the key handler uses the activity's support
        // fragment manager.
        getFragmentManager().popBackStack();
    }
}
