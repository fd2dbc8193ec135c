/*
 * Shows the posts of one room in an XRecyclerView and routes taps on them to overlay fragments.
 * Room id and name come from the fragment arguments and then from the activity's intent extras.
 * onViewCreated asks for the first page with timeline id "0", and each reply is parsed into
 * ModelTimelinePost items and appended to AdapterTimelinePost. Parsing leaves timelineId at the
 * last post seen, so load more continues from it. Report, comment and new-post fragments are added
 * over contentContainer with this fragment as target and a request code, and onActivityResult
 * applies their results to the adapter in place. Video files recorded for new posts are deleted in
 * onDestroy.
 */
package com.obvedex.winner.timeline.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obvedex.winner.R;
import com.obvedex.winner.activity.ViewVideoActivity;
import com.obvedex.winner.model.ModelUserDetail;
import com.obvedex.winner.model.PictureShowImage;
import com.obvedex.winner.timeline.adapter.AdapterTimelinePost;
import com.obvedex.winner.timeline.model.ModelCommentPost;
import com.obvedex.winner.timeline.model.ModelTimelinePost;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.MyLog;
import com.obvedex.winner.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListTimeLineFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyPostTinelineFragment";
    /**
     * These keys are shared by newInstance's arguments and the hosting activity's intent extras;
     * initData reads both sources under the same names.
     */
    public static final String keyRoomId = "key_RoomId";
    public static final String keyRoomName = "keyRoomName";
    public static final String TAG_FRAGMENT = "fragmentReport";
    /**
     * This is the back-stack name given to the new-post transaction in onClick; the other overlays
     * are added with a null name.
     */
    public static final String TAG_FRAGMENT_POST = "fragmentPost";
    /**
     * Request codes handed to setTargetFragment; onActivityResult tells the three child results
     * apart by these values, so they must stay distinct.
     */
    private static int FRAGMENT_CODE_REPORT_TIMELINE = 1234;
    private static int FRAGMENT_CODE_ADD_TIMELINE = 1214;
    private static int FRAGMENT_CODE_COMMENT_TIMELINE = 1253;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterTimelinePost adapterTimelinePost;
    private XRecyclerView recyclerView;
    private FloatingActionButton actionPostBtn;
    private ImageView backwardImage;
    /**
     * Filled by initData. roomId is sent as room_id with every request and passed on to the
     * report, comment and post fragments; roomName labels the toolbar.
     */
    private String roomId = null, roomName;
    /**
     * Id of the last post parsed so far, null until the first reply arrives; onLoadMore sends it
     * as timeline_id.
     */
    private String timelineId = null;
    /**
     * Filled by getUsernameDetail. onActivityResult takes name and picture from element 0 to show
     * a new post, and adds nothing while the list is still empty.
     */
    private ArrayList<ModelUserDetail> userDetail = null;
    private PictureShowImage pictureShow;
    private boolean mIsLoading = true;
    private boolean hasLoadedAll = false;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean loading = true;
    private int checkLike;
    private Toolbar toolbar;
    private TextView nameRoomLabel;
    private CardView cardView;
    /**
     * Milliseconds waited before a pull refresh or load more sends its request.
     */
    private int delay = 1000;
    /**
     * Passed to requestTimelinePost as firstConnect: 0 for a fresh first page, 1 for load more.
     * Only the second shows the load-more snackbar.
     */
    private int firstRequest = 0, notFirstRequest = 1;
    private CoordinatorLayout containerLayout, coordinatorLayout;
    /**
     * widthDp is computed in initWidget and handed to the adapter when it is created.
     */
    private int widthPixels, widthDp = 0, height;
    /**
     * The adapter's item count, refreshed after each reply and after each delete.
     */
    private int sizeItem = 0;
    private int position = 0;
    /**
     * Adapter position of the post whose comments were opened last; onActivityResult passes the
     * returned comment number to addComment at this position.
     */
    private int positionComment = 0;
    private Button btnDelete, btnOk;
    /**
     * Local paths of videos attached to posts created here; onDestroy deletes each listed file.
     */
    private ArrayList<String> pathVideo = null;

    /**
     * Stores room id and name under keyRoomId and keyRoomName; initData reads them back in
     * onCreate.
     */
    public static PostListTimeLineFragment newInstance(String roomId, String roomName) {

        Bundle args = new Bundle();
        PostListTimeLineFragment fragment = new PostListTimeLineFragment();
        args.putString(keyRoomId, roomId);
        args.putString(keyRoomName, roomName);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resolves roomId and roomName before any view exists, because initWidget shows roomName and
     * onViewCreated needs roomId for the first request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        initData();
        // Restore state here
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.post_list_timeline_fragment, container, false);
        initWidget(rootView, savedInstanceState);
        getUsernameDetail();
        // Logs the heap limit in bytes, for diagnostics only.
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        Log.v("onCreate", "maxMemory:" + Long.toString(maxMemory));

        return rootView;
    }

    /**
     * Asks for the first page only once the view exists, because the reply writes into
     * recyclerView and adapterTimelinePost, both set up in initWidget.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends timeline id "0", the same value both refresh handlers use, together with
        // firstRequest so that no load-more snackbar appears.
        requestTimelinePost("0", firstRequest);
    }

    private void init(Bundle savedInstanceState) {


    }


    /**
     * Looks up the views, sets up the list and adapter with their click routing, and wires both
     * refresh paths; savedInstanceState is not used here.
     */
    private void initWidget(View rootView, final Bundle savedInstanceState) {
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // The SwipeRefreshLayout is disabled, so pulling refreshes through the XRecyclerView
        // listener below; the swipe listener set later runs only if this is turned back on.
        swipeContainer.setEnabled(false);
        actionPostBtn = (FloatingActionButton) rootView.findViewById(R.id.fabBtn);
        cardView = (CardView) rootView.findViewById(R.id.cardView);
        nameRoomLabel = (TextView) rootView.findViewById(R.id.nameRoomLabel);
        containerLayout = (CoordinatorLayout) rootView.findViewById(R.id.rootLayout);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerView);
        backwardImage = (ImageView) rootView.findViewById(R.id.backwardImage);
        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // Keeps up to ten off-screen item views bound, so scrolling back over them needs no
        // rebinding.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // With nested scrolling off, the list does not pass its scroll on to the enclosing
        // CoordinatorLayout.
        recyclerView.setNestedScrollingEnabled(false);



        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float logicalDensity = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
        widthPixels = metrics.widthPixels;

        // Converts the screen width to dp for the adapter's layout. For example, 1080 px at
        // density 3.0 gives (1080 - 0.5) / 3 = 359.83, which is truncated to 359.
        widthDp = (int) ((widthPixels - 0.5f) / logicalDensity);


        nameRoomLabel.setText(roomName);
        actionPostBtn.setBackgroundTintList(getResources().getColorStateList(R.color.colorBar));

        actionPostBtn.setOnClickListener(this);
        backwardImage.setOnClickListener(this);

        // Starts empty each time the view is built; onActivityResult appends to it and onDestroy
        // deletes the listed files.
        pathVideo = new ArrayList<>();

        // An adapter and its click listeners are created only when the list has none yet;
        // otherwise the existing adapter is emptied.
        if (recyclerView.getAdapter() == null) {
            adapterTimelinePost = new AdapterTimelinePost(getActivity(), widthDp);
            recyclerView.setAdapter(adapterTimelinePost);

            // Clicks inside an item; the view's tag holds the item position
            adapterTimelinePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The tag is read twice, once to fetch the post and once as its position; both
                    // are the same adapter index.
                    ModelTimelinePost dataTimelinePost = (ModelTimelinePost) adapterTimelinePost.getItem((int) v.getTag());
                    int position = (int) v.getTag();

                    // Opens the report screen over the list with the post id, room, author and
                    // position. Its result comes back under FRAGMENT_CODE_REPORT_TIMELINE and may
                    // ask for a delete.
                    if (id == R.id.imageMore) {
                        Bundle args = new Bundle();
                        args.putString("timeLineId", dataTimelinePost.getTimelineId());
                        args.putString("roomId", roomId);
                        args.putString("keyPostTimeUserId", dataTimelinePost.getUserId());
                        // The position is sent as a string, and the delete result is turned back
                        // into an int with Integer.parseInt.
                        args.putString("position", String.valueOf(v.getTag()));
                        Fragment fragment = ReportTimelineFragment.newInstance();
                        fragment.setArguments(args);
                        fragment.setTargetFragment(PostListTimeLineFragment.this, FRAGMENT_CODE_REPORT_TIMELINE);
                        getActivity().getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.contentContainer, fragment)
                                .addToBackStack(null)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    } else if (id == R.id.linearLayoutComment) {
                        // Opens the comment screen whether or not the post already holds comments,
                        // and records positionComment so the returned count lands on this post.
                        if (dataTimelinePost.getComments() == null) {
                            Bundle args = new Bundle();
                            args.putString("KeyRoomId", roomId);
                            args.putString("KeyTimeLineId", dataTimelinePost.getTimelineId());
                            Fragment fragment = CommentTimelineFragment.newInstance();
                            fragment.setArguments(args);
                            fragment.setTargetFragment(PostListTimeLineFragment.this, FRAGMENT_CODE_COMMENT_TIMELINE);
                            getActivity().getSupportFragmentManager().
                                    beginTransaction().
                                    add(R.id.contentContainer, fragment)
                                    .addToBackStack(null)
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .commit();

                            positionComment = position;


                        } else {
                            Bundle args = new Bundle();
                            args.putString("KeyRoomId", roomId);
                            args.putString("KeyTimeLineId", dataTimelinePost.getTimelineId());
                            Fragment fragment = CommentTimelineFragment.newInstance();
                            fragment.setTargetFragment(PostListTimeLineFragment.this, FRAGMENT_CODE_COMMENT_TIMELINE);
                            fragment.setArguments(args);
                            getActivity().getSupportFragmentManager().
                                    beginTransaction().
                                    add(R.id.contentContainer, fragment)
                                    .addToBackStack(null)
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .commit();

                            positionComment = position;
                        }
                    } else if (id == R.id.imageFavorite) {
                        // The adapter's like count and flag change only after sendLikePostList
                        // gets a reply, and the server's message decides which way they go.
                        sendLikePostList(position, dataTimelinePost.getTimelineId());
                    } else if (id == R.id.ivTimeImageOne) {

                        // Each of the three image slots opens the full-screen viewer on the same
                        // picture list, starting at index 0, 1 or 2 to match the slot.
                        getActivity().getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.contentContainer, ViewImageFullScreenPostFragment.newInstance(dataTimelinePost.getPicture(), 0))
                                .addToBackStack(null)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    } else if (id == R.id.ivTimeImageTwo) {

                        getActivity().getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.contentContainer, ViewImageFullScreenPostFragment.newInstance(dataTimelinePost.getPicture(), 1))
                                .addToBackStack(null)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    } else if (id == R.id.ivTimeImageThree) {

                        getActivity().getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.contentContainer, ViewImageFullScreenPostFragment.newInstance(dataTimelinePost.getPicture(), 2))
                                .addToBackStack(null)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                    } else if (id == R.id.imageTimelinePost) {
                        // Opens the viewer at the first picture of the post.
                        getActivity().getSupportFragmentManager().
                                beginTransaction().
                                add(R.id.contentContainer, ViewImageFullScreenPostFragment.newInstance(dataTimelinePost.getPicture(), 0))
                                .addToBackStack(null)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .commit();

                        Log.d(TAG, "SIZE Post = " + dataTimelinePost.getPicture().size());

                    } else if (id == R.id.timelineImageView) {
                        // handled by setOnShowImageClickListener
                    } else if (id == R.id.playVideoBtn) {
                        // Plays the video in a separate activity, passing the post's video URL and
                        // an autoplay flag.
                        Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
                        intent.putExtra("keyVideoURl", dataTimelinePost.getVideoUrl());
                        intent.putExtra("keyAutoPlay", true);
                        startActivity(intent);

                    }

                }
            });

            adapterTimelinePost.setOnShowImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The strip carries two tags: the post's position under recyclerViewShowImage
                    // and the thumbnail's index under timelineImageView.
                    int position = (int) v.getTag(R.id.recyclerViewShowImage);
                    int stripPosition = (int) v.getTag(R.id.timelineImageView);

                    pictureShow = (PictureShowImage) adapterTimelinePost.getItemShowImage(position);

                    getActivity().getSupportFragmentManager().
                            beginTransaction().
                            add(R.id.contentContainer, ViewImageFullScreenPostFragment.newInstance(pictureShow.getPicture(), stripPosition + 1))
                            .addToBackStack(null)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();


                }
            });


        } else {
            // Dropping the old items means the first-page request that follows starts from an
            // empty list rather than appending to stale posts.
            adapterTimelinePost.clear();
        }

        // Clears the list at once and then reloads the first page; this runs only if
        // swipeContainer is enabled again.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (adapterTimelinePost != null) {
                    adapterTimelinePost.clear();
                    adapterTimelinePost.notifyDataSetChanged();
                }
                requestTimelinePost("0", firstRequest);
            }
        });
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Activity.ACTIVITY_SERVICE);

        // The following gives you an idea of how much heap your app is using
        int memoryClass = am.getMemoryClass();
        // Logs the per-app memory class in megabytes, for diagnostics only.
        Log.v("onCreate", "memoryClass:" + Integer.toString(memoryClass));

        // Pull-to-refresh and load more both wait delay ms before requesting. The Handler is
        // created on the main thread here, so the request also starts on the UI thread.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.setRefreshProgressStyle(27);

                // Items are cleared immediately, so the list stays empty through the delay and
                // until the reply arrives.
                if (adapterTimelinePost != null) {
                    adapterTimelinePost.clear();
                    adapterTimelinePost.notifyDataSetChanged();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestTimelinePost("0", firstRequest);
                        // refreshComplete runs right after the request is sent, before any reply;
                        // onSuccess calls it again when data arrives.
                        recyclerView.refreshComplete();
                    }
                }, delay);


            }

            @Override
            public void onLoadMore() {
                recyclerView.setLoadingMoreProgressStyle(3);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Continues after the last parsed post; if no reply has set timelineId
                        // yet, null is sent.
                        requestTimelinePost(timelineId, notFirstRequest);
                        recyclerView.loadMoreComplete();
                    }
                }, delay);

            }
        });
    }

    /**
     * Fetches the signed-in user's name and picture and appends them to userDetail. It is called
     * on each view creation, so repeated successes add more entries, while the only reader uses
     * element 0.
     */
    private void getUsernameDetail() {

        if (userDetail == null) {
            userDetail = new ArrayList<>();
        }

        String url = "https://appservice.example/public/index.php";
        Connection connection = new Connection(url);
        connection.addPostData("function", "userDetail");
        // user_id and token_key come from saved preferences, the same two values every request in
        // this class sends.
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String error = object.getString("error");
                    String message = object.getString("message");

                    // Any error value other than "0" (compared ignoring case) leaves userDetail
                    // unchanged; a reply that is not valid JSON is caught and only printed.
                    if (error.equalsIgnoreCase("0")) {
                        JSONObject resultObj = object.getJSONObject("result");

                        ModelUserDetail modelUserDetail = new ModelUserDetail();
                        modelUserDetail.setPicture(resultObj.getString("picture"));
                        modelUserDetail.setName(resultObj.getString("name"));

                        userDetail.add(modelUserDetail);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // The activity check keeps a callback that arrives after detach from calling
                // getString without a context.
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(), getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });

        connection.execute(getActivity());
    }

    public void onStart() {
        super.onStart();

    }

    public void onStop() {
        super.onStop();

    }

    /**
     * Arguments are read first. If the host activity's intent has any extras at all, both fields
     * are reassigned from them, so a key missing there sets its field to null.
     */
    private void initData() {
        if (getArguments() != null) {
            this.roomId = getArguments().getString(PostListTimeLineFragment.keyRoomId);
            this.roomName = getArguments().getString(PostListTimeLineFragment.keyRoomName);
        }
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            this.roomId = bundle.getString(PostListTimeLineFragment.keyRoomId);
            this.roomName = bundle.getString(PostListTimeLineFragment.keyRoomName);
            MyLog.MyLog("MyTimelinePost", "RoomId = " + roomName);
        }

    }

    private void initWidget() {

    }


    /**
     * Requests one page of posts for roomId after lastTimelineId and turns each JSON item into a
     * ModelTimelinePost. Each post is appended to the adapter, and the list is redrawn once per
     * reply.
     */
    private void requestTimelinePost(final String lastTimelineId, final int firstConnect) {
        // A delayed refresh or load more can come after the room is left
        if (getActivity() == null) return;
        String url = "https://appservice.example/public/index.php";
        Connection connection = new Connection(url);
        // Sends a fixed placeholder string when no device id is available.
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "timelinePostList");
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("room_id", roomId);
        connection.addPostData("timeline_id", lastTimelineId);


        Log.d(TAG, "UserId = " + Utility.loadSavedPreferences(getActivity(), "002"));

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String error = object.getString("error");
                    String message = object.getString("message");


                    // Only error "0" adds items; any other value just ends the refresh indicator
                    // and leaves the list as it was.
                    if (error.equalsIgnoreCase("0")) {
                        JSONArray array = object.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {

                            // Each item gets fresh lists, so posts never share a picture or
                            // comment list.
                            ArrayList<ModelCommentPost> modelCommentPosts = new ArrayList<>();
                            ArrayList<String> pictures = new ArrayList<>();
                            JSONObject jsonObj = array.getJSONObject(i);
                            ModelTimelinePost modelTimelinePost = new ModelTimelinePost();

                            // Each key read with getString is required. A missing one throws
                            // JSONException, which abandons the rest of the reply, though items
                            // added before it stay in the adapter.
                            modelTimelinePost.setTimelineId(jsonObj.getString("timeline_id"));
                            modelTimelinePost.setCaption(jsonObj.getString("caption"));
                            modelTimelinePost.setCountLike(jsonObj.getString("count_like"));
                            modelTimelinePost.setCountComment(jsonObj.getString("count_comment"));
                            modelTimelinePost.setIsLike(jsonObj.getString("is_like"));
                            modelTimelinePost.setUserId(jsonObj.getString("user_id"));
                            modelTimelinePost.setUserName(jsonObj.getString("user_name"));
                            modelTimelinePost.setUserPicture(jsonObj.getString("user_picture"));
                            modelTimelinePost.setTimelineDate(jsonObj.getString("timeline_date"));
                            // This is updated for every item, so after the loop it holds the id of
                            // the reply's last post, which onLoadMore sends next.
                            timelineId = jsonObj.getString("timeline_id");
                            Log.d(TAG, "TIMELINE ID = " + timelineId);


                            // picture, video_picture, video and comment are read only when present
                            // and leave the model fields null otherwise; the type choice below
                            // relies on those nulls.
                            if (jsonObj.has("picture")) {
                                JSONArray jsonArrayPicture = jsonObj.getJSONArray("picture");

                                for (int j = 0; j < jsonArrayPicture.length(); j++) {
                                    pictures.add(jsonArrayPicture.getString(j));
                                    // Because the list is set inside the loop, an empty picture
                                    // array leaves getPicture null, so that post is typed as text
                                    // or video.
                                    modelTimelinePost.setPicture(pictures);
                                }

                            }

                            if (jsonObj.has("video_picture")) {
                                String imageVideo = jsonObj.getString("video_picture");
                                modelTimelinePost.setImageVideo(imageVideo);
                            }

                            if (jsonObj.has("video")) {
                                String videoUrl = jsonObj.getString("video");
                                modelTimelinePost.setVideoUrl(videoUrl);
                            }

                            if (jsonObj.has("comment")) {
                                JSONArray jsonArray = jsonObj.getJSONArray("comment");
                                for (int n = 0; n < jsonArray.length(); n++) {

                                    ModelCommentPost modelCommentPost = new ModelCommentPost();
                                    JSONObject jsonObject = jsonArray.getJSONObject(n);
                                    modelCommentPost.setCommentId(jsonObject.getString("comment_id"));
                                    modelCommentPost.setComment(jsonObject.getString("comment"));
                                    modelCommentPost.setCreatedDate(jsonObject.getString("created_date"));
                                    modelCommentPost.setUserName(jsonObject.getString("user_name"));
                                    modelCommentPost.setUserPicture(jsonObject.getString("user_picture"));

                                    modelCommentPosts.add(modelCommentPost);
                                    // An empty comment array likewise leaves getComments null.
                                    modelTimelinePost.setComments(modelCommentPosts);
                                }
                            }


                            // Item view type: 0 text only, 1 and 2 images, 4 three or more images, 5 video
                            if (modelTimelinePost.getPicture() == null) {
                                // A post with neither pictures nor video becomes a text item. A
                                // video is recognised only when pictures are absent, so a post
                                // with both is typed by its pictures.
                                if (modelTimelinePost.getVideoUrl() == null) {
                                    modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_ZERO);
                                } else {
                                    modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_VIDEO);
                                }

                                Log.d(TAG, "Type size0 = " + modelTimelinePost.getTypeItem());

                            } else if (modelTimelinePost.getPicture().size() == 1) {
                                modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_ONE);

                                Log.d(TAG, "Type size1 = " + modelTimelinePost.getTypeItem());

                            } else if (modelTimelinePost.getPicture().size() == 2) {
                                modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_TWO);
                                Log.d(TAG, "Type size2 = " + modelTimelinePost.getTypeItem());
                            } else {
                                modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_FOUR);
                                Log.d(TAG, "Type size4 = " + modelTimelinePost.getTypeItem());
                            }

                            // Only pages requested with notFirstRequest show the load-more
                            // snackbar.
                            if (firstConnect != firstRequest) {
                                loading = true;
                                Snackbar.make(containerLayout, "Load More. !", Snackbar.LENGTH_SHORT).show();
                            }

                            // Posts are appended in reply order; a refresh relies on the earlier
                            // clear to start from an empty list.
                            adapterTimelinePost.addItem(modelTimelinePost);


                        }

                        recyclerView.refreshComplete();

                    } else {
                        recyclerView.refreshComplete();
                    }
                    // The list is redrawn once after the whole page, and sizeItem then takes the
                    // adapter's new count.
                    adapterTimelinePost.notifyDataSetChanged();
                    sizeItem = adapterTimelinePost.getSizeItem();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                // Connection failures here only stop the refresh indicator and show no message,
                // unlike the like and user-detail requests.
                recyclerView.refreshComplete();

            }

            @Override
            public void onUnreachHost() {
                recyclerView.refreshComplete();
            }
        });
        connection.execute(getActivity());
    }

    /**
     * Sends a like toggle for one post, and on success adjusts that post's count and flag in the
     * adapter according to the server's message. "Like" adds one and sets is_like to "1"; any
     * other message subtracts one and sets "0". For example, a stored count of "4" with reply
     * "Like" becomes 5.
     */
    private void sendLikePostList(final int position, final String timeLineId) {
        String url = "https://appservice.example/public/index.php";
        Connection connection = new Connection(url);
        connection.addPostData("android_id", Utility.getDeviceID(getActivity()) == null ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "timelinePostLike");
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("room_id", roomId);
        connection.addPostData("timeline_id", timeLineId);

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String error = object.getString("error");
                    String message = object.getString("message");

                    if (error.equalsIgnoreCase("0")) {
                        if (message.equalsIgnoreCase("Like")) {
                            // The stored count is text, so it is parsed, changed by one and
                            // written back as an int.
                            int countLike = Integer.parseInt(adapterTimelinePost.getSizeCountFavorite(position));
                            Log.d(TAG, "Count LIKE = " + countLike);
                            countLike = countLike + 1;
                            Log.d(TAG, "Count LIKE = " + countLike);
                            adapterTimelinePost.setSizeCountFavorite(position, countLike);
                            adapterTimelinePost.addIsLike(position, "1");
                            adapterTimelinePost.notifyDataSetChanged();


                        } else {

                            int countLike = Integer.parseInt(adapterTimelinePost.getSizeCountFavorite(position));
                            Log.d(TAG, "Count LIKE = " + countLike);
                            countLike = countLike - 1;
                            Log.d(TAG, "Count LIKE = " + countLike);
                            adapterTimelinePost.setSizeCountFavorite(position, countLike);
                            adapterTimelinePost.addIsLike(position, "0");
                            adapterTimelinePost.notifyDataSetChanged();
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
            }

            @Override
            public void onUnreachHost() {
                if (getActivity() != null)
                    Utility.ShowMsg(getActivity(), getString(R.string.onUnreachHost_text));
            }
        });
        connection.execute(getActivity());
    }

    /**
     * Deletes each local video file recorded in pathVideo. Each delete result is only logged, so a
     * file that cannot be removed stays on disk.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean deleted = false;

        if (pathVideo != null) {
            if (pathVideo.size() != 0) {
                for (int i = 0; i < pathVideo.size(); i++) {
                    File file = new File(pathVideo.get(i));
                    deleted = file.delete();
                    Log.d(TAG, "Deleted = " + deleted);

                }
            }

        }
        Log.d(TAG, "onDestroy");

    }

    /**
     * Receives results from the report, new-post and comment fragments, told apart by request
     * code, and applies them to the adapter without asking the server again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String value;
        String caption;
        String addVideo;
        Bitmap addImage;
        ArrayList<String> addImagePost;

        if (requestCode == FRAGMENT_CODE_REPORT_TIMELINE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    // The "Delete" extra carries the removed post's position as a string, matching
                    // what the report arguments sent; it is parsed and that item is removed.
                    value = data.getStringExtra("Delete");
                    if (value != null) {
                        adapterTimelinePost.deletePostTime(Integer.parseInt(value));
                        sizeItem = adapterTimelinePost.getSizeItem();
                    }

                }
            }

        } else if (requestCode == FRAGMENT_CODE_ADD_TIMELINE) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // keyAddPost carries the new post's timeline id; without it nothing is added.
                    value = data.getStringExtra("keyAddPost");
                    caption = data.getStringExtra("keyAddPostCaption");
                    addVideo = data.getStringExtra("keyAddVideo");
                    Log.d(TAG, "addVideo = " + addVideo);
                    addImage = data.getParcelableExtra("keyAddVideoImage");
                    Log.d(TAG, "addImage = " + addImage);
                    addImagePost = data.getStringArrayListExtra("keyAddPostImage");
                    Log.d(TAG, "caption = " + caption);

                    if (value != null) {

                        ModelTimelinePost modelTimelinePost = new ModelTimelinePost();

                        // If the user-detail reply has not arrived yet, nothing is added to the
                        // list.
                        if (userDetail != null && !userDetail.isEmpty()) {

                            modelTimelinePost.setUserId(Utility.loadSavedPreferences(getActivity(), "002"));
                            modelTimelinePost.setCountLike("0");
                            modelTimelinePost.setCountComment("0");
                            modelTimelinePost.setCaption(caption);
                            modelTimelinePost.setTimelineId(value);
                            modelTimelinePost.setUserName(userDetail.get(0).getName());
                            modelTimelinePost.setUserPicture(userDetail.get(0).getPicture());

                            // Pictures win over video. An image list sets the type by its size:
                            // one, two, or any other count as ITEM_SCREEN_FOUR. A video without
                            // images becomes ITEM_VIDEO, and a post with neither is text only.
                            if (addImagePost != null) {

                                if (addImagePost.size() == 1) {
                                    modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_ONE);
                                } else if (addImagePost.size() == 2) {
                                    modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_TWO);
                                } else {
                                    modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_FOUR);
                                }

                                modelTimelinePost.setPicture(addImagePost);
                                Log.d(TAG, "IMAGE ADD = " + addImagePost.get(0));


                            } else if (addVideo != null) {
                                modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_VIDEO);
                                // The video stays a local path with a bitmap preview, and the path
                                // is recorded so onDestroy deletes the file.
                                modelTimelinePost.setVideoUrl(addVideo);
                                modelTimelinePost.setImageVideoBitMap(addImage);
                                Log.d(TAG, "AddVideo = " + addVideo);
                                pathVideo.add(addVideo);
                                Log.d(TAG, "pathVideo = " + pathVideo);
                            } else {
                                modelTimelinePost.setTypeItem(AdapterTimelinePost.ITEM_SCREEN_ZERO);
                            }

                            modelTimelinePost.setIsLike("0");
                            // The date is formatted on the device as dd/MM/yyyy hh:mm, a 12-hour
                            // clock with no AM/PM marker; posts from the server keep the
                            // timeline_date text they arrived with.
                            String date = (String) DateFormat.format("dd/MM/yyyy hh:mm", new Date());
                            modelTimelinePost.setTimelineDate(date);
                            adapterTimelinePost.addPost(modelTimelinePost);
                            adapterTimelinePost.notifyDataSetChanged();
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }
                }
            }

        } else if (requestCode == FRAGMENT_CODE_COMMENT_TIMELINE && resultCode == Activity.RESULT_OK && data != null) {
            // Uses the positionComment saved when the comment screen opened; a missing
            // KeyTimeLineComment extra passes 0.
            adapterTimelinePost.addComment(positionComment, data.getIntExtra(CommentTimelineFragment.KeyTimeLineComment, 0));
        }

    }


    /**
     * Nothing beyond the default is saved; onCreate rebuilds roomId and roomName from the
     * arguments and the intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    /**
     * Handles the floating post button and the back image; taps inside items go through the
     * adapter listeners instead.
     */
    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            // The post screen is added over the list with this fragment as target, so its result
            // reaches onActivityResult under FRAGMENT_CODE_ADD_TIMELINE. commitAllowingStateLoss
            // lets the commit run even after state is saved, and the transaction is then lost on
            // restore.
            case R.id.fabBtn:
                fragment = PostTimeLineFragment.newInstance(roomId);
                fragment.setTargetFragment(PostListTimeLineFragment.this, FRAGMENT_CODE_ADD_TIMELINE);
                ((AppCompatActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        .add(R.id.contentContainer, fragment)
                        .addToBackStack(TAG_FRAGMENT_POST)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commitAllowingStateLoss();

                break;
            // Back finishes the whole activity rather than popping the back stack.
            case R.id.backwardImage:
                ((AppCompatActivity) getContext()).finish();

                break;

        }
    }
}
