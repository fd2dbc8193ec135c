/*
 * Runs a screen for writing a timeline post in one room: the user types a caption, then picks
 * several images through Matisse or one video from the media store, and the post is uploaded as a
 * multipart request through Connection. The Post label is enabled while the caption is non-empty,
 * and again after each pick. Picking images and picking a video swap the preview between the
 * RecyclerView and the VideoView. A picked video is thumbnailed into app storage and compressed in
 * an AsyncTask, whose output path replaces videoUrl before playback. On server success the new
 * timeline id, caption and media go back to the target fragment through onActivityResult, and the
 * fragment pops itself, retrying in onResume if that pop threw.
 */
package com.obvedex.winner.timeline.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.obvedex.winner.R;
import com.obvedex.winner.timeline.adapter.SelectImageMultiAdapter;
import com.obvedex.winner.timeline.utility.Connection;
import com.obvedex.winner.utility.Utility;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the view id of the close, image, video and
 * post views wired in initInstances.
 */
public class PostTimeLineFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyPostTimeLineFragment";

    /**
     * These keys name the argument bundle entry and the extras of the result Intent that the
     * target fragment reads: post id, trimmed caption, image URI strings, video path and thumbnail
     * bitmap.
     */
    public final static String keyRoomId = "keyRoomId";
    public final static String keyAddPost = "keyAddPost";
    public final static String keyAddPostCaption = "keyAddPostCaption";
    public final static String keyAddPostImage = "keyAddPostImage";
    public final static String keyAddVideo = "keyAddVideo";
    public final static String keyAddVideoImage = "keyAddVideoImage";
    /**
     * Request codes: the first is matched in onRequestPermissionsResult, the other two select the
     * branch in onActivityResult for the Matisse result and the video chooser result.
     */
    private final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 3;
    private final static int REQUEST_CODE_CHOOSE = 996;
    private final static int PICK_VIDEO = 1;

    private Context mContext;
    private String timeStamp;
    private LinearLayout linearLayoutPost;
    private ImageView closeImage = null;
    private ImageView selectImage = null;
    private TextView postLabel = null;
    private EditText captionBox = null;
    private String roomId = null;
    private String timeLineId = null;

    /**
     * Chosen image URIs, kept alongside their string forms in selectImageString, which is what the
     * result Intent carries. sendAddPostNew reassigns the list from the adapter, so the preview
     * contents are what gets uploaded.
     */
    private ArrayList<Uri> mSelectImage = null;
    private RecyclerView recyclerView = null;
    private RecyclerView.LayoutManager layoutManager = null;
    private SelectImageMultiAdapter imageMultiAdapter = null;
    private ArrayList<String> selectImageString = null;
    private VideoView videoView;

    private int file = 0;
    private int progressFile = 0;
    private boolean checkPermission = false;
    /**
     * Null until a video is picked, then a file path, and later the compressed file's path. It is
     * set to "" when switching to images. Only a non-empty value is uploaded as "video" and
     * reported back.
     */
    private String videoUrl = null;
    private ProgressDialog progressDialog = null;
    private AlertDialog showDialog = null;
    private boolean dialogSuccess = false;
    /**
     * The thumbnail bitmap is returned in the result Intent. videoImage is the path of its JPEG
     * copy, uploaded as "image[]" when no image is picked and deleted after a successful post.
     */
    private Bitmap bmThumbnail = null;
    private String videoImage = null;
    /**
     * Both flags are true only when the success path set checkClickAddPost and its popBackStack
     * then threw IllegalStateException; onResume uses that pair to pop again.
     */
    private boolean checkClickAddPost = false;
    private boolean exceptionAddPost = false;

    /**
     * The room id travels in the arguments bundle, so init can read it back in onCreate, including
     * after the system recreates the fragment. The success path calls getTargetFragment(), so a
     * caller needs to set a target fragment before the post is sent.
     */
    public static PostTimeLineFragment newInstance(String roomId) {
        PostTimeLineFragment fragment = new PostTimeLineFragment();
        Bundle args = new Bundle();

        args.putString(keyRoomId, roomId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init reads only the arguments, so it can run before mContext is assigned.
        init(savedInstanceState);

        mContext = getContext();

        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_post_timeline, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
        // Init state from Bundle fragments arguments.
        if (getArguments() != null) {
            roomId = getArguments().getString(keyRoomId);
        }
    }


    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here

        linearLayoutPost = (LinearLayout) rootView.findViewById(R.id.linearLayoutPost);
        closeImage = (ImageView) rootView.findViewById(R.id.closeImage);
        selectImage = (ImageView) rootView.findViewById(R.id.selectImage);
        ImageButton videoBtn = (ImageButton) rootView.findViewById(R.id.videoBtn);
        postLabel = (TextView) rootView.findViewById(R.id.postLabel);
        captionBox = (EditText) rootView.findViewById(R.id.captionBox);

        closeImage.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        postLabel.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Horizontal strip of previews for the selected images.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        // The view was just inflated, so the RecyclerView has no adapter yet and showImageMulti
        // creates a fresh SelectImageMultiAdapter for it.
        showImageMulti();

        // A new view starts with Post disabled. This check trims, but the watcher below does not,
        // so typing only spaces enables Post.
        if (captionBox.getText().toString().trim().equalsIgnoreCase("")) {
            postLabel.setClickable(false);
            postLabel.setTextColor(Color.GRAY);
        }

        captionBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
                Log.d(TAG, "DATA beforeTextChanged = "+s+" ||| Start ||| = "+start+" ||| Count = "+count+" ||| Before ||| = "+before);
                // Any non-empty caption enables Post. Clearing the caption disables it even if
                // images or a video are selected.
                if(!s.toString().equals("")){
                    postLabel.setClickable(true);
                    postLabel.setTextColor(Color.BLACK);
                }
                else {
                    postLabel.setClickable(false);
                    postLabel.setTextColor(Color.GRAY);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        videoView = (VideoView) rootView.findViewById(R.id.videoView);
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
     * Builds and runs the upload: it adds the form fields, attaches the image or thumbnail files
     * and the video, shows a progress dialog when files are attached, and registers the result and
     * progress callbacks before executing. If encoding the caption throws, caption stays null and
     * is still added.
     */
    private void sendAddPostNew() {
        String caption = null;

        try {
            // URL-encode the caption before sending
            caption = URLEncoder.encode(captionBox.getText().toString(), "utf-8");
            Log.d("Profile", "DATA = " + caption);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //Please Wait Show Progress
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_show_progress, null);
        // The progress dialog can't be cancelled, so it stays up until a result callback dismisses
        // it. It is shown only when images or a video are attached, so a caption-only post shows
        // no dialog.
        showDialog = new AlertDialog.Builder(getActivity()).create();
        showDialog.setView(dialogView);
        showDialog.setCancelable(false);

        final TextView progressBerLabel = (TextView) dialogView.findViewById(R.id.progressBerLabel);
        final TextView messageLabel = (TextView) dialogView.findViewById(R.id.messageLabel);
        final TextView numberMaxLabel = (TextView) dialogView.findViewById(R.id.numberMaxLabel);
        final ProgressBar progressBarPost = (ProgressBar) dialogView.findViewById(R.id.progressBarPost);
        final TextView numberMinLabel = (TextView) dialogView.findViewById(R.id.numberMinLabel);

        String url = "https://api.example/public/index.php";
        Connection connection = new Connection(url);
        // Falls back to the literal "Android Id" when Utility returns no device id. The lookup
        // runs twice, once for the null test and once for the value.
        connection.addPostData("android_id", (Utility.getDeviceID(getActivity()) == null) ? "Android Id" : Utility.getDeviceID(getActivity()));
        connection.addPostData("mac_id", Utility.getMacID(getActivity()));
        connection.addPostData("function", "timelinePostAdd");
        // The user id and token are read from saved preferences under the keys shown here.
        connection.addPostData("user_id", Utility.loadSavedPreferences(getActivity(), "002"));
        connection.addPostData("token_key", Utility.loadSavedPreferences(getActivity(), "001"));
        connection.addPostData("room_id", roomId);
        connection.addPostData("caption", caption);

        // Picked images take precedence. The video thumbnail is sent as "image[]" only when
        // no image is picked. The preview's list is what is uploaded.
        mSelectImage = imageMultiAdapter.getItems();
        selectImageString = new ArrayList<>();
        // String forms of every adapter URI are collected before the emptiness check, so
        // selectImageString is empty when nothing was picked.
        if (mSelectImage != null) for (Uri uri : mSelectImage) selectImageString.add(uri.toString());
        if (mSelectImage != null && !mSelectImage.isEmpty()) {
            for (int i = 0; i < mSelectImage.size(); i++) {
                // Each URI is resolved to a file path for the multipart body, all under the same
                // "image[]" field. The max label ends at the total, for example three images leave
                // it at "/3".
                String image = getRealPathFromURI(mSelectImage.get(i));
                connection.addFileData("image[]", image);
                Log.d(TAG, "mSelectImage = " + image);
                numberMaxLabel.setText("/" + (i + 1));
            }
            showDialog.show();
        }
        else if (videoImage != null){
            connection.addFileData("image[]",videoImage);
        }
        // The video goes in its own "video" field and sets the max label to "/1", overwriting any
        // image count.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            connection.addFileData("video", videoUrl);
            numberMaxLabel.setText("/1");
            showDialog.show();
        }

        connection.setOnConnectionCallBackListener(new Connection.OnConnectionCallBackListener() {
            @Override
            public void onSuccess(String result) {
                showDialog.dismiss();

                try {
                    JSONObject object = new JSONObject(result);
                    String error = object.getString("error");
                    String msg = object.getString("message");

                    // Success needs error "0" and message "success" together; any other pair shows
                    // a Snackbar. A response missing either key throws JSONException, which is
                    // only logged, and by then the dialog is already dismissed.
                    if (error.equalsIgnoreCase("0")) {
                        if (msg.equalsIgnoreCase("success")) {

                            JSONObject jsonObject = object.getJSONObject("result");

                            timeLineId = jsonObject.getString("timeline_id");

                            Intent intent = new Intent();

                            intent.putExtra(keyAddPost,timeLineId);
                            intent.putExtra(keyAddPostCaption, captionBox.getText().toString().trim());

                            // Image strings are added only when images were picked. The video path
                            // and thumbnail bitmap are added only when a video is set, and the
                            // bitmap travels as a Parcelable extra.
                            if (mSelectImage != null && mSelectImage.size() > 0) {
                                intent.putStringArrayListExtra(keyAddPostImage, selectImageString);
                            }
                            if (videoUrl != null && !videoUrl.isEmpty()) {

                                intent.putExtra(keyAddVideo, videoUrl);
                                intent.putExtra(keyAddVideoImage, bmThumbnail);
                            }
                            // Delivers the result straight to the target fragment's
                            // onActivityResult with the request code it was registered under,
                            // rather than through an activity.
                            getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_OK, intent);
                            showDialog.dismiss();
                            try {
                                checkClickAddPost = true;
                                // The flag is set before the pop, so if popBackStack throws
                                // IllegalStateException both flags end up true and onResume can
                                // pop again once the fragment is resumed.
                                if (getFragmentManager() != null)
                                    getFragmentManager().popBackStack();
                            }
                            catch (IllegalStateException ex){
                                exceptionAddPost = true;
                                Log.d(TAG, "IllegalStateException = Fragment Not Call Or Application on Stop "+ex);
                            }

                            // Removes the cover JPEG that persistImage wrote to the app files
                            // directory.
                            if (videoImage != null && !videoImage.isEmpty()){
                                File file = new File(videoImage);
                                boolean delete = file.delete();
                                Log.d(TAG, "Deleted = "+delete);

                            }
                        } else {
                            // Skips the Snackbar when the fragment is no longer attached to an
                            // activity.
                            if (getActivity() != null)
                                Snackbar.make(linearLayoutPost, "โพสต์ล้มเหลว", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getActivity() != null)
                            Snackbar.make(linearLayoutPost, "โพสต์ล้มเหลว", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLostConnection() {
                showDialog.dismiss();
                if (getActivity() != null)
                    Snackbar.make(linearLayoutPost, "กรุณาตรวจสอบอินเตอร์เน็ตของท่าน", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onUnreachHost() {
                showDialog.dismiss();
                if (getActivity() != null)
                    Snackbar.make(linearLayoutPost, "ไม่สามารถเชื่อมต่อกับเซิฟเวอร์ได้", Snackbar.LENGTH_SHORT).show();
            }
        });

        // Each update carries two values: progress[0] is shown as the current count and
        // progress[1] as a percentage. The UI changes are posted to the UI thread. At 100 percent
        // the message switches depending on whether a video is attached.
        connection.setOnConnectionUpdateListener(new Connection.OnConnectionUpdateListener() {
            @Override
            public void onUpdate(final Integer... progress) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBerLabel.setText("" + String.valueOf(progress[1]));
                        Log.d(TAG, "Progress = " + String.valueOf(progress[1]));
                        numberMinLabel.setText("" + String.valueOf(progress[0]));
                        progressBarPost.setProgress(progress[1]);

                        if (progress[1] == 100) {

                            if (videoUrl != null && !videoUrl.isEmpty()) {
                                messageLabel.setText("กรุณารออัพโหลดวิดีโอ");
                            } else {
                                messageLabel.setText("กรุณารออัพโหลดรูปภาพ");
                            }
                        }
                    }
                });
            }
        });

        // Starts the request with the activity as its argument; all results come back through the
        // listeners above.
        connection.execute(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes the pop that failed in the success callback while the fragment was stopped.
        if (checkClickAddPost && exceptionAddPost){
            getFragmentManager().popBackStack();
        }
    }

    private void showImageMulti() {
        // The first call creates and attaches the adapter; later calls only empty it.
        if (recyclerView.getAdapter() == null) {
            imageMultiAdapter = new SelectImageMultiAdapter(getActivity());
            recyclerView.setAdapter(imageMultiAdapter);
        } else {
            imageMultiAdapter.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    private void multiSelectGallery() {

        // Opens the Matisse picker for all MIME types, with counting badges and at most 20 items.
        // The result arrives in onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.allOf())
                .countable(true)
                .maxSelectable(20)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void pickVideo() {

        // Wraps an ACTION_PICK on external video media in a chooser; the result comes back under
        // PICK_VIDEO.
        Intent intent = Intent.createChooser(
                new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI), "Video");

        startActivityForResult(intent, PICK_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // permission(0) cleared the adapter before opening the picker, so the adapter ends up
        // holding only this pick. Post is enabled inside the loop, so an empty result leaves its
        // state unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {

            selectImageString = new ArrayList<>();

            mSelectImage = (ArrayList<Uri>) Matisse.obtainResult(data);

            for (int i = 0; i < mSelectImage.size(); i++) {
                Log.d(TAG, "DATA = 55555" + mSelectImage.get(i));

                selectImageString.add(mSelectImage.get(i).toString());

                imageMultiAdapter.addItem(mSelectImage.get(i));
                imageMultiAdapter.notifyDataSetChanged();
                Log.d(TAG, "selectImageString = " + selectImageString.get(i));

                postLabel.setClickable(true);
                postLabel.setTextColor(Color.BLACK);
            }

            // A hidden image list means the video preview was showing. Setting videoUrl to ""
            // stops the video from being uploaded or reported, and the views swap.
            if (!recyclerView.isShown()) {
                videoUrl = "";
                recyclerView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            }
        }
        else if(requestCode == PICK_VIDEO && resultCode == Activity.RESULT_OK){
            // When the image list was showing, the picked images are dropped from both the adapter
            // and mSelectImage, and the video preview takes its place.
            if (!videoView.isShown()){
                imageMultiAdapter.clear();
                if (mSelectImage != null)
                mSelectImage.clear();
                videoView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            postLabel.setClickable(true);
            postLabel.setTextColor(Color.BLACK);

            Uri uri = data.getData();
            // This is the path of the picked file. It is used for the thumbnail, and
            // CompressorVideo later replaces it with the path of the compressed copy.
            videoUrl = getRealPathFromVideoURI(uri);

            Log.d(TAG, "videoUrl = "+videoUrl);

            // Create the cover thumbnail from the selected video
            refreshCoverImageFromVideo();

            try {
                // The compressed copy is written under DCIM/Camera on external storage. The source
                // goes in as the content URI string and the destination as a directory path.
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
                CompressorVideo compressor = new CompressorVideo();
                compressor.execute(uri.toString(),f.getPath());
            }
            catch (OutOfMemoryError error){
                android.app.AlertDialog.Builder memoryFull = new android.app.AlertDialog.Builder(getActivity());
                memoryFull.setTitle("หน่วยความจำเต็ม")
                        .setMessage("ไม่สามารถอัพโหลดวิดีโอได้ เนื่องจากหน่วยความจำเต็ม")
                        .setNegativeButton(R.string.button_ok,null)
                        .show();
                CompressorVideo cancel = new CompressorVideo();
                cancel.cancel(true);
            }
        }
    }

    /**
     * numberType 0 clears the adapter and opens the image picker, 1 opens the video chooser, and
     * any other value does nothing. If any of the four permissions is missing, all four are
     * requested and no picker opens; the user has to tap again after granting.
     */
    private void permission(int numberType) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {

            if (numberType == 0) {
                imageMultiAdapter.clear();
                multiSelectGallery();
            }
            else if (numberType == 1){
                pickVideo();
            }
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_CONTACTS)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_CONTACTS)) {
                //Requests Permissions
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // Only grantResults[0] is checked, which is the READ_CONTACTS entry given the
                // order requested above. A grant sets checkPermission and does not open a picker.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkPermission = true;
                    Log.d(TAG, "onRequestPermissionsResult");
                } else {
                    Toast.makeText(getActivity(),"ไม่สามารถเลือกรูปและวิดีโอได้",Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * The Handler binds to the calling thread's looper, here the UI thread from onActivityResult.
     * The file name is built from the current time down to the second, so two picks in the same
     * second write the same file.
     */
    private void refreshCoverImageFromVideo() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {

                bmThumbnail = ThumbnailUtils.createVideoThumbnail(videoUrl,
                        MediaStore.Video.Thumbnails.MINI_KIND);

                String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format (new Date());

                persistImage(bmThumbnail,stamp);
            }
        };
        handler.post(r);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app's private files directory. videoImage
     * is updated only on success; any exception, including a null bitmap from a failed thumbnail,
     * is logged and leaves the previous path in place.
     */
    private void persistImage(Bitmap bitmap, String name) {
        File filesDir = getContext().getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");
        OutputStream os;

        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();

            Log.d(TAG,"OS = "+imageFile.getAbsolutePath());

            videoImage = imageFile.getAbsolutePath();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
    }

    /**
     * With no cursor the URI's own path is returned, as for a file URI. Otherwise the DATA column
     * of the first row is read; the result of moveToFirst is not checked.
     */
    private String getRealPathFromURI(Uri contentURI) {

        Cursor cursor = getActivity().getContentResolver().query(contentURI, null, null, null, null);
        String result;

        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }

        return result;
    }

    /**
     * Returns null when the resolver gives no cursor. getColumnIndexOrThrow throws
     * IllegalArgumentException if the DATA column is missing.
     */
    public String getRealPathFromVideoURI(Uri contentUri) {
        String path = null;

        String[] proj = { MediaStore.Video.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        }

        return path;
    }

    @Override
    public void onClick(View v) {

        // The close view hides the keyboard and pops this fragment. The image and video views go
        // through permission first. Post disables itself before sending, so a double tap can't
        // start a second upload, and nothing in the send path enables it again.
        switch (v.getId()) {

            case R.id.closeImage:
                View viewClose = getActivity().getCurrentFocus();

                if (viewClose != null) {

                    // To hide keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(viewClose.getWindowToken(), 0);
                }

                getActivity().getSupportFragmentManager().popBackStack();

                break;

            case R.id.selectImage:

                permission(0);

                break;

            case R.id.videoBtn:

                permission(1);

                break;

            case R.id.postLabel:

                postLabel.setClickable(false);
                postLabel.setTextColor(Color.GRAY);

                View view = getActivity().getCurrentFocus();

                if (view != null) {

                    // To hide keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                sendAddPostNew();

                break;
        }
    }

    /**
     * Attaches a MediaController anchored to the VideoView and loads videoUrl as a parsed URI.
     * Setup exceptions are printed, and focus and the prepared listener are set either way, so
     * playback starts once the player is prepared.
     */
    private void playVideo(){
        try {
            //Set media controller
            MediaController mediacontroller = new MediaController(getActivity());
            mediacontroller.setAnchorView(videoView);
            Uri videoUri = Uri.parse(videoUrl);
            videoView.setMediaController(mediacontroller);
            videoView.setVideoURI(videoUri);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Play the video once it is prepared
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
    }
    private void editProfileDialog() {
        // Show progress dialog.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_show_progress, null);
        showDialog = new AlertDialog.Builder(getActivity()).create();
        showDialog.setView(dialogView);
        showDialog.setCancelable(false);

        final TextView progressBerLabel = (TextView) dialogView.findViewById(R.id.progressBerLabel);
    }

    /**
     * Takes the source URI string and the destination directory. On the UI thread, onPreExecute
     * shows a non-cancellable dialog before compression and onPostExecute dismisses it afterwards.
     * The result path then becomes videoUrl and is played.
     */
    private class CompressorVideo extends AsyncTask<String,Void,String>
    {
        private AlertDialog showDialogVideo = null;
        @Override
        protected String doInBackground(String... strings)
        {
            String filePath = null;
            try
            {
                // Returns the compressed file's path, or null when SiliCompressor throws
                // URISyntaxException.
                filePath = SiliCompressor.with(getContext()).compressVideo(strings[0], strings[1]);
                Log.d(TAG, "FilePath = "+filePath);
            }
            catch (URISyntaxException e)
            {
                e.printStackTrace();
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // A failed compression keeps the picked file.
            if (result == null) result = videoUrl;
            File videoFile = new File(result);

            showDialogVideo.dismiss();

            videoUrl = result;

            playVideo();

            // Integer division gives whole MiB rounded down, for example 5,000,000 bytes gives 4.
            long fileSize = videoFile.length()/1048576;

            Log.d(TAG, "File Size = "+fileSize);
            Log.d(TAG, videoFile.getName());
        }

        @Override
        protected void onPreExecute()
        {
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_show_compress_video, null);
            showDialogVideo = new AlertDialog.Builder(getActivity()).create();
            showDialogVideo.setView(dialogView);
            showDialogVideo.setCancelable(false);

            final TextView progressBerLabel = (TextView) dialogView.findViewById(R.id.progressBerLabel);
            final TextView messageLabel = (TextView) dialogView.findViewById(R.id.messageLabel);
            final TextView onProgressVideo = (TextView) dialogView.findViewById(R.id.onProgressVideo);

            showDialogVideo.show();
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);
        }
    }
}
