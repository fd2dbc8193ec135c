/*
 * Hosts the app's five-tab main screen, a ViewPager whose pages come from SectionsPagerAdapter
 * with custom icons and font on the TabLayout. The static intrestart flag is set in onCreate and
 * by the force-logout callback; onStart reads it to either send a user with no saved "001" value
 * to LoginActivity or build the pager and tabs once and fetch user details. Selecting the third
 * tab posts a timelineRoomList request and opens the room directly when exactly one comes back.
 * Lifecycle pairs keep registrations balanced: the receiver is registered in onResume and
 * unregistered in onPause, and the app-indexing client is started in onStart and ended in onStop.
 */
package com.obvedex.winner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obvedex.winner.R;
import com.obvedex.winner.callback.CallBackCheck;
import com.obvedex.winner.callback.CallBackUserDetail;
import com.obvedex.winner.callback.CallBackforcelogout;
import com.obvedex.winner.fragment.HomeNewFragment;
import com.obvedex.winner.fragment.MoreFragment;
import com.obvedex.winner.fragment.ShopFragment;
import com.obvedex.winner.fragment.TrainFragment;
import com.obvedex.winner.model.ModelCheck;
import com.obvedex.winner.model.ModelRequiredUserDetail;
import com.obvedex.winner.model.ModelUserDetail;
import com.obvedex.winner.timeline.activity.TimelinePostActivity;
import com.obvedex.winner.timeline.fragment.RoomTimelineFragment;
import com.obvedex.winner.timeline.model.ModelTimelineRoom;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.CrashException;
import com.obvedex.winner.utility.MyLog;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public static final String KEY_SPLASH = "key_splash";
    public static final String KEY_SPLASH_FIRST = "key_splash";
    /**
     * Filled from the launching intent's extras in initData; stays 0 when the intent has no
     * extras.
     */
    public static int CameIn = 0;
    private static final String TAG = "MyMainActivity";
    /**
     * Static, so it is shared across MainActivity instances; 1 means onStart must re-run the login
     * check and pager setup, and onStart resets it to 0 once setup is done.
     */
    public static int intrestart = 0;
    private static int cameFirst = 0;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private String idRoom = null;

    private String nameRoom = null;
    /**
     * Rebuilt on every timeline request; idRoom and nameRoom keep the values of the last parsed
     * room, which is the only room when sizeRoom is 1.
     */
    private ArrayList<ModelTimelineRoom> rooms;
    private int sizeRoom = 0;
    private BroadcastReceiver receiver = null;
    private String error = null;
    private FrameLayout contentSplash = null;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private GoogleApiClient client;
    private Timer timer;
    private TimerTask timerTask;
    private int NUM_PAGES, currentPage;
    private Handler handler;
    /**
     * Shows currentPage and then increments it, wrapping to 0 once it passes NUM_PAGES; with
     * NUM_PAGES 2 the pages shown are 0, 1, 2, 0 because currentPage 3 is greater than 2.
     */
    final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (currentPage > NUM_PAGES) {
                currentPage = 0;
            }
            mViewPager.setCurrentItem(currentPage++, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else so failures anywhere later in startup reach
        // CrashException.
        Thread.setDefaultUncaughtExceptionHandler(new CrashException(this, ErrorActivity.class));
        initData();
        handler = new Handler();
        initImageCache();
        // Forces the first onStart to run the login check and build the pager.
        intrestart = 1;
        // Create the adapter that will return a fragment for each section.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Registers the callback early so a force-logout answer can arrive at any time while the
        // activity exists.
        setForcelogout();

        FirebaseMessaging.getInstance().subscribeToTopic("test");
        String token = FirebaseInstanceId.getInstance().getToken();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 2 is RoomTimelineFragment in SectionsPagerAdapter, so the room list is
                // requested each time the timeline tab is selected.
                if (tab.getPosition() == 2) {
                    requestTimelineRoomList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mViewPager.setFocusable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mViewPager.setNestedScrollingEnabled(true);
                }
                float scale = mViewPager.getChildAt(mViewPager.getCurrentItem()).getScaleY();
            }
        });


    }


    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            CameIn = bundle.getInt(KEY_SPLASH);
            cameFirst = bundle.getInt(KEY_SPLASH_FIRST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // A new receiver is created on each resume; onPause unregisters it, so at most one is
        // registered at a time.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SOME_ACTION");


        Log.d(TAG, "LOG = onCreate");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                Log.d("message", message);
            }
        };
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Passing null drops every pending Runnable and message, including any queued update
        // posts.
        handler.removeCallbacksAndMessages (null);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }


    }

    private void initImageCache() {
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton that keeps the configuration it was first initialised with,
        // so an existing instance is destroyed first to make the new configuration apply.
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();

        imageLoader.init(configuration);


    }

    private void setForcelogout() {
        getResultApi().setOnCallBackforcelogout(new CallBackforcelogout() {
            @Override
            public void onSuccess(String forcelogout) {
                // Only the value "1" triggers logout; if "001" is already empty there is nothing
                // to clear and no redirect happens.
                if (forcelogout.equalsIgnoreCase("1")) {
                    if (Utility.loadSavedPreferences(MainActivity.this, "001").isEmpty()) {
                        return;
                    } else {
                        // Clears the saved "002", "001" and "011" values, the first two being what
                        // requests send as user_id and token_key, then raises intrestart so the
                        // login check runs again when MainActivity restarts.
                        Utility.removeSavedPreferences(MainActivity.this, "002");

                        Utility.removeSavedPreferences(MainActivity.this, "001");

                        Utility.removeSavedPreferences(MainActivity.this, "011");


                        MainActivity.intrestart = 1;
                        startActivityFromActivity(LoginActivity.class, null);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });

    }


    private void requestTimelineRoomList() {
        rooms = new ArrayList<>();
        String url = "https://appservice.example/public/index.php";
        Connection connection = new Connection(url);
        // When no device ID is available the literal "Android Id" is sent instead.
        connection.addPostData("android_id", Utility.getDeviceID(this) == null ? "Android Id" : Utility.getDeviceID(this));
        connection.addPostData("mac_id", Utility.getMacID(this));
        connection.addPostData("function", "timelineRoomList");
        connection.addPostData("user_id", Utility.loadSavedPreferences(this, "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(this, "001"));


        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");


                    // A non-"0" error value or malformed JSON leaves the rooms list empty or
                    // partial and shows nothing to the user.
                    if (error.equalsIgnoreCase("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Log.d(TAG, "DATA size= " + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jo = jsonArray.getJSONObject(i);
                            ModelTimelineRoom model = new ModelTimelineRoom();
                            model.setRoomId(jo.getString("room_id"));
                            idRoom = model.getRoomId();
                            model.setRoomName(jo.getString("room_name"));
                            nameRoom = model.getRoomName();
                            model.setPicture(jo.getString("picture"));
                            model.setOrderNo(jo.getString("order_no"));

                            Log.d(TAG, "DATA length= " + nameRoom);

                            rooms.add(model);

                        }
                        Log.d(TAG, "DATA size rooms= " + rooms.size());
                        sizeRoom = rooms.size();

                        // Only one room: open it directly
                        if (sizeRoom == 1) {
                            Intent intent = new Intent(MainActivity.this, TimelinePostActivity.class);
                            intent.putExtra("key_RoomId", idRoom);
                            intent.putExtra("keyRoomName", nameRoom);
                            startActivity(intent);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                Utility.ShowMsg(MainActivity.this, getString(R.string.onLostConnection_text));
            }

            @Override
            public void onUnreachHost() {
                Utility.ShowMsg(MainActivity.this, getString(R.string.onUnreachHost_text));
            }

        });

        connection.execute(MainActivity.this);
    }

    /**
     * Must run after setupWithViewPager, because getTabAt only returns tabs once the adapter has
     * created all five; the fifth tab inflates custom_tab while the first four use customtab.
     */
    private void setupTabIcons() {

        View tabOne = getLayoutInflater().inflate(R.layout.customtab, null);
        tabOne.findViewById(R.id.icon).setBackgroundResource(R.drawable.tabicon);

        tabLayout.getTabAt(0).setCustomView(tabOne);
        View tabtwo = getLayoutInflater().inflate(R.layout.customtab, null);
        tabtwo.findViewById(R.id.icon).setBackgroundResource(R.drawable.tabicon_2);

        tabLayout.getTabAt(1).setCustomView(tabtwo);
        View tabthree = getLayoutInflater().inflate(R.layout.customtab, null);
        tabthree.findViewById(R.id.icon).setBackgroundResource(R.drawable.tabicon_6);

        tabLayout.getTabAt(2).setCustomView(tabthree);
        View tabfour = getLayoutInflater().inflate(R.layout.customtab, null);
        tabfour.findViewById(R.id.icon).setBackgroundResource(R.drawable.tabicon_4);

        tabLayout.getTabAt(3).setCustomView(tabfour);

        View tabfive = getLayoutInflater().inflate(R.layout.custom_tab, null);
        tabfive.findViewById(R.id.icon).setBackgroundResource(R.drawable.tabicon_5);
        tabLayout.getTabAt(4).setCustomView(tabfive);

    }

    @Override
    public void onBackPressed() {
        // Back is routed to showAlert instead of the default handling, so the activity is not
        // finished here.
        showAlert("ต้องการออกจากแอพใช่หรือไม่",this);
    }

    /**
     * Builds one fragment per position; the five cases match getCount and the five tabs given
     * icons in setupTabIcons.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HomeNewFragment.newInstance();
                    break;
                case 1:
                    fragment = new ShopFragment();
                    break;
                case 2:
                    fragment = new RoomTimelineFragment();
                    break;
                case 3:
                    fragment = new TrainFragment();
                    break;
                case 4:
                    fragment = new MoreFragment();
                    break;
            }
            // Null is returned for any position outside 0 to 4.
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 5 total pages.
            return 5;
        }
    }

    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTitleToolBar() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        client.connect();
        getResultApi().getCheck(new CallBackCheck() {
            @Override
            public void onSuccess(ModelCheck modelCheck) {
                // Only a check value of "false", in any letter case, shows the message; failures
                // are ignored.
                if (modelCheck.getChrck().equalsIgnoreCase("false")) {
                    showAlertNocal(modelCheck.getMsg());
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });

        // Runs on the first start and after a force logout; without a saved "001" value the user
        // goes to LoginActivity with no transition animation and this activity finishes.
        if (MainActivity.intrestart == 1) {

            if (Utility.loadSavedPreferences(this, "001").isEmpty()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                // Resetting the flag keeps later onStart calls from rebuilding the adapter and
                // tabs.
                intrestart = 0;
                // A limit of 5 with 5 pages keeps every fragment alive when switching tabs.
                mViewPager.setOffscreenPageLimit(5);
                mViewPager.setAdapter(mSectionsPagerAdapter);
                getUserDetail();
                // Creates the tabs from the adapter, which setupTabIcons and changeTabsFont then
                // rely on.
                tabLayout.setupWithViewPager(mViewPager);// add tab layout to view pager

                setupTabIcons();
                changeTabsFont();
            }
        }
        // A non-empty "011" value sends the user to ProfileActivity on every start.
        if (!Utility.loadSavedPreferences(this, "011").isEmpty()) {
            startActivityFromActivity(ProfileActivity.class, null);
        }

        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * Sends the device IDs, device type "A" and the saved "002" and "001" values; on success the
     * returned position ID is stored under "022", and failures are ignored.
     */
    private void getUserDetail() {
        ModelRequiredUserDetail model = new ModelRequiredUserDetail();
        model.setAndroid_id(Utility.getDeviceID(this));
        model.setMac_id(Utility.getMacID(this));
        model.setDevice_type("A");
        model.setUser_id(Utility.loadSavedPreferences(this, "002"));
        model.setToken_key(Utility.loadSavedPreferences(this, "001"));
        getResultApi().getUserDetail(model, new CallBackUserDetail() {
            @Override
            public void onSuccess(ModelUserDetail model) {
                Utility.savePreferences(MainActivity.this, "022", model.getPositionId());
                MyLog.MyLog(TAG, "KEY = " + model.getPositionId());

            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    /**
     * Walks the TabLayout's first child, which holds one view per tab, and applies the asset font
     * to every TextView directly inside each tab view.
     */
    private void changeTabsFont() {

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/supermarket.ttf");
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(tf);

                }
            }
        }
    }

    /**
     * Schedules at most one task, since timerTask is only created while null; each run posts
     * update to the main-thread handler, first after 1000 ms and then every 3000 ms.
     */
    private void doTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);

                }
            };
            timer.schedule(timerTask, 1000, 3000); // first run after 1 second, then every 3 seconds
        }
    }

    /**
     * The same action is built for start in onStart and end in onStop, so the two calls describe
     * one indexing session.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(null);
        // Ends the indexing session before disconnecting, mirroring the connect-then-start order
        // in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
