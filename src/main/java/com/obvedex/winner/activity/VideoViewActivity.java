/*
 * Shows one video's detail page and plays it in a VideoView, choosing between the remote link and
 * a copy that FileService already finds on storage. onCreate takes the detail from a parcel in the
 * intent extras. Failing that, condition() either plays a live URL at once in full screen or
 * requests the detail by video or music id through getResultApi(). setData fills the page and
 * marks the download label when a local file exists. Tapping the label downloads the file once
 * write-storage permission is held and stores the detail as JSON in preferences; if the file
 * exists, it offers to delete it and switches back to the remote link. The fields VideoURL,
 * remoteVideoURL, VideoURLDownload and fileDeleted are shared by these steps, and setData must
 * fill them before play() or download() reads them.
 */
package com.obvedex.winner.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.callback.CallBackDownloadVideo;
import com.obvedex.winner.callback.CallBackProductVideoDetail;
import com.obvedex.winner.model.ModelProductVideoDetail;
import com.obvedex.winner.model.ModelRequiredMusicDetail;
import com.obvedex.winner.model.ModelRequiredProductVideoDetail;
import com.obvedex.winner.utility.FileService;
import com.obvedex.winner.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The URI that play() hands to the VideoView: setData sets it to the remote link, play() may
     * replace it with a local path, and confirm() puts the remote link back.
     */
    private String VideoURL;
    private String remoteVideoURL;
    /**
     * Download link of the current detail. FileService.CheckFile(), FileService.deleteFile() and
     * the download all key on it, and its last path segment names the preferences entry written by
     * download().
     */
    private String VideoURLDownload;

    private VideoView videoview;
    private Uri video;
    private ImageView imageView_play = null;
    private LinearLayout linearLayout_video = null;
    private ScrollView scrollView = null;
    private Button btn_full = null;
    private ProgressBar progressBarVideo = null;
    private ImageView imageViewVideo = null;
    private TextView textViewVideoName = null;
    private TextView textViewVideoDate = null;
    private TextView textViewVideoDes = null;
    private TextView textViewDownloadVideo = null;
    private LinearLayout linearLayoutPageVideo = null;
    private LinearLayout linear_text_video = null;
    private LinearLayout linearLayoutCaption;

    /**
     * Request code that onRequestPermissionsResult() matches before it resumes the download.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    private String share_link = null;
    private String path = null;

    private ModelProductVideoDetail videoDetail = null;
    private boolean fileDeleted =false;

    /**
     * Detail unwrapped from the "017" parcel; when it is null, the page is built from the other
     * extras instead.
     */
    private ModelProductVideoDetail modelProductVideoDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() has to run first because setData() and condition() use the views it looks up.
        // getIntent().getExtras() must be non-null here.
        init();
        modelProductVideoDetail=Parcels.unwrap(getIntent().getExtras().getParcelable("017"));
        Log.d("onCreate",""+modelProductVideoDetail);
        if (modelProductVideoDetail == null) {
            condition(getIntent().getExtras());
        } else {
            // On the parcel path the page is only filled; playback waits for a tap on
            // imageView_play. The video-id path instead calls play() as soon as the detail
            // arrives.
            setData(modelProductVideoDetail);
        }
    }

    private void setData(ModelProductVideoDetail modelProductVideoDetail) {
        // videoDetail is the copy download() reads, so it must be set before the
        // download label can be tapped.
        videoDetail = modelProductVideoDetail;
        share_link = modelProductVideoDetail.getShare_link();

        VideoURLDownload = modelProductVideoDetail.getVideo_link_download();

        VideoURL = modelProductVideoDetail.getVideo_link();
        // remoteVideoURL keeps the remote link, because play() may overwrite VideoURL with a local file
        // path. confirm() restores it from here after deleting that file.
        remoteVideoURL = VideoURL;
        setVideoDetail(modelProductVideoDetail);
        linearLayoutPageVideo.setVisibility(View.VISIBLE);
        // A non-null name means a local copy already exists, so the label switches to its saved
        // state. Otherwise it keeps the layout's initial text.
        String fileName = FileService.CheckFile(VideoURLDownload);
        Log.d("setData",VideoURLDownload);
        if (fileName != null) {
            haveFile();
        }
    }

    private void condition(Bundle bundle) {
        // When "008" holds a URL, it is played directly and no detail is requested. setData()
        // never runs on this path, so videoDetail, VideoURLDownload and share_link stay null.
        String urlLive = bundle.getString("008");

        if(urlLive != null){
            play(urlLive);
        } else {
            String idVideo = bundle.getString("004");
            String idMusic = bundle.getString("015");
            String function  = bundle.getString("007");

            // This spinner is hidden by progressBarLoadingHide() only in the onSuccess callbacks
            // below; a failed request leaves it showing.
            progressBarLoadingShow((ProgressBar) findViewById(R.id.progressBar));

            // A "004" video id takes priority; without one, the "015" id is sent to
            // getMusicDetail().
            if(idVideo != null){
                getProductVideoDetail(idVideo, function);
            } else {
                getMusicDetail(idMusic);
            }
        }
    }

    private void init() {
        videoview = (VideoView) findViewById(R.id.VideoView);
        imageView_play = (ImageView) findViewById(R.id.imageView_play);
        linearLayout_video = (LinearLayout) findViewById(R.id.linearLayout_video);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        btn_full = (Button) findViewById(R.id.button_fullScreen);
        progressBarVideo = (ProgressBar) findViewById(R.id.progressBar_video);
        imageViewVideo = (ImageView) findViewById(R.id.imageView_video);
        textViewVideoDate = (TextView) findViewById(R.id.textView_video_date);
        textViewVideoName = (TextView) findViewById(R.id.textView_video_name);
        textViewVideoDes = (TextView) findViewById(R.id.textView_video_description);
        textViewDownloadVideo = (TextView) findViewById(R.id.textView_download_video);
        linearLayoutPageVideo = (LinearLayout) findViewById(R.id.linearLayout_videopage);
        linear_text_video = (LinearLayout) findViewById(R.id.linear_text_video);
        linearLayoutCaption = (LinearLayout) findViewById(R.id.linearLayoutCaption);

        // Listener
        textViewDownloadVideo.setOnClickListener(this);
        btn_full.setOnClickListener(this);
        imageView_play.setOnClickListener(this);
    }

    /**
     * Shows the spinner, hides the play icon, attaches a MediaController anchored to the view, and
     * sets the URI. The video starts only in onPrepared, which also hides the spinner.
     */
    private void play() {
        progressBarVideo.setVisibility(View.VISIBLE);
        imageView_play.setVisibility(View.GONE);
        try {
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(videoview);
            // path is never assigned in this class, so this check always passes. The local copy
            // under "/WinnerWideWord/" is used only when it exists and fileDeleted is false.
            if(path == null) {
                String fileName = FileService.CheckFile(VideoURLDownload);
                if(fileName != null) {
                    // fileDeleted holds the last deleteFile() result. Once that returns true, the local
                    // copy is not chosen again in this activity.
                    if (!fileDeleted) {
                        VideoURL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WinnerWideWord/" + fileName;
                    }
                }
            }
            Log.d("VideoURL"," dddddd"+VideoURL);
            // For a local copy VideoURL is a bare absolute path, so the parsed Uri has no scheme,
            // e.g. ".../WinnerWideWord/clip.mp4".
            video = Uri.parse(VideoURL);
            videoview.setMediaController(mediacontroller);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                progressBarVideo.setVisibility(View.GONE);
                videoview.start();
            }
        });
    }

    /**
     * Used only for the "008" live URL. It switches to full screen first and hides the full-screen
     * button, so this page offers no way back to the normal layout. The parameter shadows the
     * field, so the field VideoURL is left unchanged and no local-file check is made.
     */
    private void play(String VideoURL) {
        fullScreen();
        linearLayoutPageVideo.setVisibility(View.VISIBLE);
        progressBarVideo.setVisibility(View.VISIBLE);
        imageView_play.setVisibility(View.GONE);
        btn_full.setVisibility(View.GONE);
        try {
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(videoview);
            video = Uri.parse(VideoURL);
            videoview.setMediaController(mediacontroller);
            videoview.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                progressBarVideo.setVisibility(View.GONE);
                videoview.start();
            }
        });
    }

    /**
     * With permission already held, download() runs at once. Otherwise the request is sent and
     * download() is deferred to onRequestPermissionsResult(), which is also the only path that
     * calls FileService.createFile().
     */
    private void mayRequestStorage() {
        boolean result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!result) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        } else {
            download();
        }
    }

    /**
     * Builds a JSON record from videoDetail and saves it in preferences under "019" plus the file
     * name. It then starts the FileService download, whose callbacks set the label's look and
     * re-enable it.
     */
    private void download() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_id", videoDetail.getVideo_id());
            jsonObject.put("video_name", videoDetail.getVideo_name());
            jsonObject.put("video_thumbnail", videoDetail.getVideo_thumbnail());
            jsonObject.put("video_date", videoDetail.getVideo_date());
            jsonObject.put("video_description", videoDetail.getVideo_description());
            jsonObject.put("video_link", videoDetail.getVideo_link());
            jsonObject.put("video_download_link", videoDetail.getVideo_link_download());
            jsonObject.put("share_link", videoDetail.getShare_link());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("onSuccess",VideoURLDownload);
        // Takes the text after the last '/': ".../v/clip.mp4" gives "clip.mp4" and the key
        // "019clip.mp4". With no '/', lastIndexOf gives -1, so the whole string is used.
        String name = VideoURLDownload.substring(VideoURLDownload.lastIndexOf('/') + 1, VideoURLDownload.length());

        Utility.savePreferences(this, "019" + name, jsonObject.toString());
        Log.d("onSuccess: saveprefer ",name+jsonObject.toString());

        // The label is handed to FileService along with the context and the link, while the
        // callbacks below set its icon and text.
        new FileService().setOnCallBackDownloadVideo(new CallBackDownloadVideo() {
            @Override
            public void onSuccess(String path) {
                    // The label is re-enabled on success and on failure; conditionDownload()
                    // disabled it before the request.
                    haveFile();
                textViewDownloadVideo.setEnabled(true);
            }

            @Override
            public void onFail(String msg) {
                // On failure the label returns to its download icon and text.
                noFile();
                textViewDownloadVideo.setEnabled(true);
            }
        }, this, VideoURLDownload, textViewDownloadVideo);
    }

    /**
     * An empty grantResults array counts as a denial. On denial the label disabled in
     * conditionDownload() is re-enabled and a long toast explains why the download cannot run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileService.createFile();
                    download();
                } else {
                    textViewDownloadVideo.setEnabled(true);
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The video is paused after the default back handling has run.
        videoview.pause();
    }

    //-------------------API--------------------------------------------------------
    private void getProductVideoDetail(String id_video ,String function) {
        ModelRequiredProductVideoDetail model = new ModelRequiredProductVideoDetail();
        model.setFunction(function);
        model.setAndroid_id(Utility.getDeviceID(this));
        model.setMac_id(Utility.getMacID(this));
        model.setDevice_type("A");
        model.setUser_id(Utility.loadSavedPreferences(this, "002"));
        model.setToken_key(Utility.loadSavedPreferences(this, "001"));
        model.setVideo_id(id_video);
        getResultApi().getProductVideoDetail(model, new CallBackProductVideoDetail() {
            @Override
            public void onSuccess(ModelProductVideoDetail model) {
                setData(model);
                progressBarLoadingHide();
                play();
            }

            @Override
            public void onFail(String msg) {
                Utility.ShowMsg(getApplicationContext(), msg);
            }
        });
    }

    /**
     * The music request carries only the user id, the token and the music id. Unlike the video
     * path, success fills the page but does not start playback.
     */
    private void getMusicDetail(String id_music) {
        ModelRequiredMusicDetail model = new ModelRequiredMusicDetail();
        model.setUser_id(Utility.loadSavedPreferences(this, "002"));
        model.setToken_key(Utility.loadSavedPreferences(this, "001"));
        model.setMusic_id(id_music);
        getResultApi().getMusicDetail(model, new CallBackProductVideoDetail() {
            @Override
            public void onSuccess(ModelProductVideoDetail model) {
                setData(model);
                progressBarLoadingHide();
            }

            @Override
            public void onFail(String msg) {
                Utility.ShowMsg(getApplicationContext(), msg);
            }
        });
    }

    /**
     * The thumbnail is loaded with Glide only on API 17 and above, where isDestroyed() exists, and
     * only while the activity is alive; on older devices no thumbnail is loaded.
     */
    private void setVideoDetail(ModelProductVideoDetail modelProductVideo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed()){
                Glide.with(this)
                        .load(modelProductVideo.getVideo_thumbnail())
                        .placeholder(R.drawable.proload)
                        .dontAnimate()
                        .into(imageViewVideo);
            }
        }
        textViewVideoName.setText(modelProductVideo.getVideo_name());
        // An empty description hides the whole caption block, so the date is set only when a
        // description is present. getVideo_description() must be non-null here.
        if (modelProductVideo.getVideo_description().equalsIgnoreCase("")) {
            linearLayoutCaption.setVisibility(View.GONE);
        } else {
            textViewVideoDes.setText(modelProductVideo.getVideo_description());
            textViewVideoDate.setText(modelProductVideo.getVideo_date());
        }

    }

    /**
     * Changes only the label's icon and text to the saved state. Its enabled state is left to the
     * callers.
     */
    private void haveFile(){

        textViewDownloadVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sign, 0, 0, 0);
        textViewDownloadVideo.setText(getResources().getString(R.string.text_video_save_success));
    }

    private void noFile(){
        textViewDownloadVideo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0);
        textViewDownloadVideo.setText(getResources().getString(R.string.text_video_save));
    }

    //---------------------------------set screen---------------------------------------------------
    private void fullScreen(){
        scrollView.setVisibility(View.GONE);
        HideInfoToolbar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        videoview.getHolder().setFixedSize(metrics.heightPixels, metrics.widthPixels);
        videoview.setLayoutParams(params);
    }

    private void noFullScreen(){
        scrollView.setVisibility(View.VISIBLE);
        ShowInfoToolbar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        videoview.getHolder().setFixedSize(metrics.heightPixels, metrics.widthPixels);
        videoview.setLayoutParams(params);
    }
    //---------------------------------Set menu-----------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean result = true;
        int id = item.getItemId();
        // share_link comes from setData(), so it is still null on the live-URL path.
        if (id == R.id.action_share) {
            shareLink(share_link);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    protected int setLayoutResourceIdentifier() {
        return R.layout.activity_video_view;
    }

    @Override
    protected String getTitleToolBar() {
        return getResources().getString(R.string.title_activity_video_view);
    }
    //----------------------------------------on Click----------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nofullScreen:
                btn_full.setId(R.id.button_fullScreen);
                noFullScreen();
                break;

            case R.id.button_fullScreen:
                btn_full.setId(R.id.nofullScreen);
                fullScreen();
                break;

            case R.id.imageView_play:
                play();
                break;

            case R.id.textView_download_video:
                conditionDownload();
                break;
        }
    }

    /**
     * With no local file, the label is disabled before permission is checked so repeated taps
     * cannot start a second download. A callback or a denial re-enables it. With a file present,
     * the user is asked whether to delete it.
     */
    private void conditionDownload() {
        String fileName = FileService.CheckFile(VideoURLDownload);
        if(fileName == null){
            textViewDownloadVideo.setEnabled(false);
            mayRequestStorage();
        }else {
           confirm();
        }
    }

    /**
     * A non-cancelable dialog. Yes records the deletion result, restores the remote link and
     * resets the label. If the video is playing, play() restarts it; play() no longer picks the
     * local copy once deleteFile() has returned true.
     */
    private void confirm() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.text_video_delete))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        fileDeleted = FileService.deleteFile(VideoURLDownload);
                        VideoURL = remoteVideoURL;
                        noFile();
                        if(videoview.isPlaying()){
                            videoview.pause();
                            play();
                        }
                    }
                })
                .setNegativeButton("No",null)
                .show();
    }


}
