/*
 * Plays one video from a URL passed in the intent extras, with a play icon, a full-screen toggle
 * and optional auto-play. onCreate reads the extras in initData(), binds the views, and on
 * recreation restores the URL, the full-screen state and the playback position from the saved
 * bundle. onPostCreate() auto-plays only on a fresh start. onSaveInstanceState() writes the "pos",
 * "Url" and "full" entries that onCreate() reads back, and onStop() pauses playback and shows the
 * play icon again.
 */
package com.obvedex.winner.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvedex.winner.R;

public class ViewVideoActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "MyViewVideoActivity";
    /**
     * Callers put the video URL under keyVideoURl and the auto-play flag under keyAutoPlay.
     */
    public static final String keyVideoURl = "keyVideoURl";
    public static final String keyAutoPlay = "keyAutoPlay";

    private Uri videoUri = null;
    private ProgressBar progressBarVideo = null;
    private VideoView videoView;
    private ImageView playVideoImage;
    private ImageView fullScreenImage;
    private ImageView exitFullScreenImage;
    private TextView toolbarTitle;

    private boolean isAutoPlay = false;
    private String videoURL = null;
    /**
     * Set once a URI has been handed to the VideoView. It decides whether onSaveInstanceState()
     * stores a position.
     */
    private boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("วีดีโอ");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
        initWidget();

        if(savedInstanceState != null){
            // "pos" is saved only once playback has started, so a video never played stays
            // stopped. Full screen comes back only when it was on.
            int pos = savedInstanceState.getInt("pos");
            // The URL from the saved state replaces the one initData() read from the extras.
            videoURL = savedInstanceState.getString("Url");
            Log.d(TAG, "DATA = " + videoURL);
            if(savedInstanceState.getBoolean("full"))
                onClick(fullScreenImage);
            if(savedInstanceState.containsKey("pos"))
                playVideoFromPos(pos, videoURL);
        }
    }



    /**
     * A missing bundle or URL leaves videoURL and videoUri null, and auto-play defaults to false.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            videoURL = bundle.getString(keyVideoURl);
            Log.d(TAG, "VideoUrl = " + videoURL);
            if(videoURL != null)
                videoUri = Uri.parse(videoURL);

            isAutoPlay = bundle.getBoolean(keyAutoPlay, false);
        }
    }

    private void initWidget(){
        progressBarVideo = (ProgressBar) findViewById(R.id.progressBarVideo);
        playVideoImage = (ImageView) findViewById(R.id.playVideoImage);
        videoView = (VideoView) findViewById(R.id.videoView);
        fullScreenImage = (ImageView) findViewById(R.id.fullScreenImage);
        exitFullScreenImage = (ImageView) findViewById(R.id.exitFullScreenImage);

        playVideoImage.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);
        exitFullScreenImage.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On recreation onCreate() has already restored the video at its position, so auto-play
        // acts only on a fresh start.
        if(isAutoPlay && savedInstanceState == null){
            playVideo();
        }
    }

    /**
     * The URI is parsed again from videoURL on each call. isStarted is set before the media is
     * prepared, so a rotation right after the tap already saves a position; if setting the URI
     * throws, it stays false.
     */
    private void playVideo(){
        progressBarVideo.setVisibility(View.VISIBLE);
        playVideoImage.setVisibility(View.GONE);

        try {
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(videoView);
            videoUri = Uri.parse(videoURL);
            videoView.setMediaController(mediacontroller);
            videoView.setVideoURI(videoUri);
            isStarted = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                progressBarVideo.setVisibility(View.GONE);
                videoView.start();
            }
        });
    }

    /**
     * Used only on restore. No MediaController or spinner is set up, and seekTo() and start() are
     * issued right after setVideoURI(); VideoView applies them once the media is prepared.
     */
    private void playVideoFromPos(int pos, String url){

        videoUri = Uri.parse(url);
        videoView.setVideoURI(videoUri);
        videoView.seekTo(pos);
        videoView.start();
        isStarted = true;

        playVideoImage.setVisibility(View.GONE);
    }

    //---------------------------------set screen---------------------------------------------------

    private void fullScreen(){
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        videoView.getHolder().setFixedSize(metrics.heightPixels, metrics.widthPixels);
        videoView.setLayoutParams(params);
    }

    private void noFullScreen(){
        getSupportActionBar().show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        videoView.getHolder().setFixedSize(metrics.heightPixels, metrics.widthPixels);
        videoView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullScreenImage: {
                fullScreenImage.setVisibility(View.GONE);
                exitFullScreenImage.setVisibility(View.VISIBLE);
                fullScreen();
                break;
            }

            case R.id.exitFullScreenImage: {
                fullScreenImage.setVisibility(View.VISIBLE);
                exitFullScreenImage.setVisibility(View.GONE);
                noFullScreen();
                break;
            }

            case R.id.playVideoImage: {
                playVideo();
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is stored once playback has started, also when onStop() has paused it.
        if(isStarted)
            outState.putInt("pos", videoView.getCurrentPosition());

        outState.putString("Url", videoURL);
        outState.putBoolean("full", exitFullScreenImage.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(videoView.isPlaying()){
            videoView.pause();
        }
        playVideoImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The video is paused after the default back handling has run.
        videoView.pause();
    }
}
