/*
 * Shows a news item's pictures full screen in a swipeable pager, with buttons to save, share or
 * favorite the picture on screen. The intent supplies the picture URLs, the starting index and a
 * news id. Swipes and taps keep imageURL set to the current picture, and the save, share and
 * favorite actions all act on it. Favorites are ModelRealmUrl rows in Realm: refreshView reloads
 * the URLs saved for this news id into urlPicture, and that list decides whether the star is drawn
 * yellow or hollow.
 */
package com.obvedex.winner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterProductDetailFullScreen;
import com.obvedex.winner.model.ModelRealmUrl;
import com.obvedex.winner.utility.MyLog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class NewsListFullScreenAlbumActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra keys the launching intent must use: keyPic for a serializable ArrayList of URL
     * strings, position for the start index, keyNewsId for the news id.
     */
    public static final String keyPic = "Pic"; //KEYPICTURE
    public static final String position = "position"; //POSITION
    public static final String TAG = "MyProductFullScreen";
    public static final String keyNewsId = "key_id";
    private int viewPagerPosition; //POSITION
    private ViewPager viewPager; //VIEWCONTROL
    private ArrayList<String> pictureUrls; //Picture URLs
    private AdapterProductDetailFullScreen adapterProductDetailFullScreen; //ADAPTER
    private String image; //IMAGEURL
    private String imageURL; //IMAGEURL
    /**
     * True while the button bar is shown; each tap on a photo flips it.
     */
    private boolean isTouch = true; //Button bar visible
    private LinearLayout linearLayout; //VIEWFAVORITE
    private Toolbar toolbar; //TOOLBAR BACKBUTTON
    private ImageButton imageButtonSave;
    private ImageButton imageButtonShare;
    private ImageButton imageButtonFavorite;
    private String newsId;
    private String AlbumId;
    private Realm realm;
    private ImageView closeImageView = null;
    /**
     * Favorited URLs for newsId, rebuilt by refreshView; membership here picks the star icon.
     */
    private ArrayList<String> urlPicture = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_product_album);
        // The order matters: initData must fill pictureUrls before requestNewsAlbum
        // loops over it, and initWidget must create the adapter and urlPicture before the
        // listeners use them.
        initData();
        initWidget();
        requestNewsAlbum();

    }

    private void initData() {
        realm = Realm.getDefaultInstance();
        Bundle bundle = getIntent().getExtras(); //GETDATA
        if (bundle != null) {
            // Callers must send keyPic, since without extras pictureUrls stays null and the loop
            // in requestNewsAlbum throws a NullPointerException.
            pictureUrls = (ArrayList<String>) bundle.getSerializable(keyPic);
            // getInt yields 0 when the key is absent, so the pager then opens on the first
            // picture.
            viewPagerPosition = bundle.getInt(position);
            newsId = bundle.getString(keyNewsId);
            MyLog.MyLog(TAG, "NEWS ID =" + newsId);
        }
    }

    private void initWidget() {
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // The adapter starts empty; requestNewsAlbum fills it after the listeners are attached.
        adapterProductDetailFullScreen = new AdapterProductDetailFullScreen(this);
        viewPager.setAdapter(adapterProductDetailFullScreen);
        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        imageButtonSave = (ImageButton) findViewById(R.id.imageButton_save);
        imageButtonShare = (ImageButton) findViewById(R.id.imageButton_share);
        imageButtonFavorite = (ImageButton) findViewById(R.id.imageButton_favorite);
        imageButtonSave.setOnClickListener(this);
        imageButtonShare.setOnClickListener(this);
        imageButtonFavorite.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        urlPicture = new ArrayList<>();
    }


    private void requestNewsAlbum() {
        adapterProductDetailFullScreen.onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo view's tag holds its adapter index as an Integer, which is used to
                // look up the tapped URL.
                if (v.getId() == R.id.photo_view) {
                    String url = (String) adapterProductDetailFullScreen.getItem((Integer) v.getTag());
                    if (isTouch) {
                        isTouch = false;
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        isTouch = true;
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    // A tap also makes the tapped picture the target of save, share and favorite.
                    imageURL = url;
                }
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This also fires on the first layout, before any page is selected; once imageURL
                // is non-null this branch is skipped, so it only sets up the star for the first
                // picture shown.
                String url = (String) adapterProductDetailFullScreen.getItem(position);
                if (imageURL == null) {
                    imageURL = url;
                    refreshView();
                    // The tag stores the drawable id so onClick can read the star state back
                    // without comparing images.
                    if (urlPicture.contains(imageURL)) {
                        imageButtonFavorite.setImageResource(R.drawable.ic_star_yellow_500_36dp);
                        imageButtonFavorite.setTag(R.drawable.ic_star_yellow_500_36dp);
                        Log.d(TAG, "IF = " + imageURL);

                    } else {
                        imageButtonFavorite.setImageResource(R.drawable.ic_star_border_white_36dp);
                        imageButtonFavorite.setTag(R.drawable.ic_star_border_white_36dp);

                        Log.d(TAG, "ELSE" + imageURL);
                    }

                }

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page becomes the picture the buttons act on, and its star is
                // recomputed from fresh Realm data.
                imageURL = (String) adapterProductDetailFullScreen.getItem(position);
                refreshView();

                if (urlPicture.contains(imageURL)) {
                    imageButtonFavorite.setImageResource(R.drawable.ic_star_yellow_500_36dp);
                    imageButtonFavorite.setTag(R.drawable.ic_star_yellow_500_36dp);
                    Log.d(TAG, "IF = " + imageURL);
                } else {
                    imageButtonFavorite.setImageResource(R.drawable.ic_star_border_white_36dp);
                    imageButtonFavorite.setTag(R.drawable.ic_star_border_white_36dp);

                    Log.d(TAG, "ELSE" + imageURL);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // All URLs are added before a single notifyDataSetChanged, and setCurrentItem runs last so
        // the start index refers to a filled adapter.
        for (int i = 0; i < pictureUrls.size(); i++) {
            image = pictureUrls.get(i);
            Log.d(TAG, "LOOP" + image);
            adapterProductDetailFullScreen.addItem(image);
        }
        adapterProductDetailFullScreen.notifyDataSetChanged(); //NOTIFYDATASETCHANGE
        viewPager.setCurrentItem(viewPagerPosition); //POSITION
    }

    //Toolbar Menu Item Event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Home closes the screen; every other item is reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = super.onOptionsItemSelected(item);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }


    //USECLICK
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeImageView:
                finish();
                break;
            case R.id.imageButton_save:
                saveImage(imageURL);
                Log.d("SAVEIMAGE", "" + imageURL);
                break;
            case R.id.imageButton_share:
                ShareImage();
                break;
            case R.id.imageButton_favorite:
                // The tag was set as an Integer, so toString plus parseInt recovers the drawable
                // id; yellow means the picture is already a favorite.
                if (Integer.parseInt(imageButtonFavorite.getTag().toString()) == R.drawable.ic_star_yellow_500_36dp) {
                    // Removing a favorite deletes every row with this URL, then refreshView drops
                    // it from urlPicture.
                    deleteFromData(imageURL);
                    imageButtonFavorite.setImageResource(R.drawable.ic_star_border_white_36dp);
                    imageButtonFavorite.setTag(R.drawable.ic_star_border_white_36dp);
                    refreshView();
                } else {
                    // For example, with newsId "42" and URL u, this stores a row (u, null picture
                    // id, AlbumId, "42"); the next refreshView query on newId "42" returns u, so
                    // urlPicture then contains it.
                    insertPictureFavorite(imageURL, null, AlbumId, newsId);
                    imageButtonFavorite.setImageResource(R.drawable.ic_star_yellow_500_36dp);
                    imageButtonFavorite.setTag(R.drawable.ic_star_yellow_500_36dp);
                    refreshView();
                }

            default:
                break;
        }
    }


    //ShareImage Method
    public void ShareImage() {
        // Only the URL is shared, as plain text, not the image bytes.
        Intent sendIntent = new Intent(Intent.ACTION_SEND); //ACTION_INTENT
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, imageURL);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check My Image "); //TITLE_SHARE
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    //SaveImage Method
    public void saveImage(String url) {
        // Glide downloads and decodes the picture asynchronously; saving happens only when
        // onResourceReady is called, so a failed load saves nothing.
        Glide.with(this).load(url).asBitmap().into((new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Log.d("BITMAP", "" + resource);
                fixMediaDir();
                // The bitmap is added to the system gallery with an empty title and description.
                MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", "");

            }
        }));
    }

    //Make sure DCIM/Camera exists before inserting into the media store
    public static void fixMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaDir = new File(sdcard, "DCIM");
            if (mediaDir != null) {
                File cameraDir = new File(mediaDir, "Camera");
                if (!cameraDir.exists()) {
                    cameraDir.mkdir();
                }
            }
        }
    }

    //HIDESYSTEMUI
    @SuppressLint("InlinedApi")
    private void hideSystemUI() {
        View mDecorView = getWindow().getDecorView();
        // Hides the status and navigation bars while keeping the layout stable; immersive mode
        // lets a swipe from the edge bring them back.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }


    /**
     * Writes on a Realm background thread and reports through the callbacks, so the row is not yet
     * visible to a refreshView run right after the call returns.
     */
    private void savePictureFavorite(final String imageURL, final String Id, final String AlbumId, final String newId) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ModelRealmUrl model = realm.createObject(ModelRealmUrl.class);
                model.setUrlPic(imageURL);
                model.setPictureId(Id);
                model.setAlbumId(AlbumId);
                model.setNewId(newId);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Log.d("Success", "=================>OK<===============" + imageURL + "||||" + Id);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.d("Error", error.getMessage());
            }
        });
    }

    private void insertPictureFavorite(String imageURL, String Id, String AlbumId, String newId) {
        // The synchronous transaction commits before returning, so the refreshView that follows in
        // onClick already sees the new row.
        realm.beginTransaction();
        ModelRealmUrl model = realm.createObject(ModelRealmUrl.class);
        model.setUrlPic(imageURL);
        model.setPictureId(Id);
        model.setAlbumId(AlbumId);
        model.setNewId(newId);
        realm.commitTransaction();
    }

    private void refreshView() {
            // Only rows for this newsId count, so favorites saved from other news items never turn
            // this star yellow.
            RealmResults<ModelRealmUrl> results = realm.where(ModelRealmUrl.class).equalTo("newId", newsId).findAll();
            results.load();
            // Clearing first lets rows deleted since the last refresh disappear from the list.
            urlPicture.clear();
            for (int i = 0; i < results.size(); i++) {

                urlPicture.add(results.get(i).getUrlPic());
                Log.d(TAG, "Realm =" + results.get(i).getPictureId());
            }
            Log.d("REFRESHVIEW", "+++++++++++++++++++++++++++++++++++");
    }

    private void deleteFromData(final String url) {
        // The match is by URL alone, so rows with this URL are removed for every news id, not just
        // the current one.
        final RealmResults<ModelRealmUrl> results = realm.where(ModelRealmUrl.class).equalTo("urlPic", url).findAll();
        // executeTransaction runs synchronously on this thread, so the deletion is finished before
        // the caller updates the icon.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Delete all matches
                results.deleteAllFromRealm();
                Log.d("DELETE", "==================================>DELETE<============================");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the instance opened in initData.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
