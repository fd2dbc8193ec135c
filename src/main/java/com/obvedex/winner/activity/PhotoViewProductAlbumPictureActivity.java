/*
 * Shows a product's album pictures in a swipeable pager and lets the user save, share and star
 * each one, keeping starred pictures in a local Realm table keyed by product. The caller passes
 * the picture list, the start index, the product id and a remove flag as intent extras. onCreate
 * reads these, fills the adapter, then wires the pager and buttons, and each step uses what the
 * one before it built. Each page selection reloads the starred set from Realm to pick the star
 * icon, and the star button's tag records which icon is shown.
 */
package com.obvedex.winner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AdapterPhotoViewProductAlbumPicture;
import com.obvedex.winner.model.ModelNewsAlbumPictureList;
import com.obvedex.winner.model.ModelRealmProductUrl;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the click listener for the close, save, share and favorite buttons through one onClick
 * switch on view id.
 */
public class PhotoViewProductAlbumPictureActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MyPhotoViewProduct";

    private ViewPager viewPager;
    private AdapterPhotoViewProductAlbumPicture adapterPhotoViewProductAlbumPicture;

    /**
     * Extra keys the caller must use; the value under keyRemove is compared with "2" in onClick.
     */
    public static final String keyAlbumLists = "keyAlbum";
    public static final String positions = "position";

    public static final String keyProductId = "keyProductId";
    public static final String keyRemove = "KeyRemove";

    /**
     * Index of the page shown first; when it is 0, initWidget calls onPageSelected by hand.
     */
    private int viewPagerPosition;
    private String productId;
    /**
     * pictureId, AlbumId and imageURL describe the selected page and are the values stored when a
     * picture is starred.
     */
    private String pictureId;
    private String imageURL;
    /**
     * ID is written by both onPageScrolled and onPageSelected; null means the picture has no id
     * and favorites are matched by URL instead.
     */
    private String ID;
    private String AlbumId;
    /**
     * Adapter index of the selected page, used to drop that page from the pager when a favorite is
     * removed with the "2" value.
     */
    private int removePosition;
    private String numberRemove;

    private ArrayList<ModelNewsAlbumPictureList> modelNewsAlbumPictureLists;

    /**
     * True while the button bar is visible; each tap on a photo flips it.
     */
    private boolean isTouch = true;
    private LinearLayout linearLayout;
    /**
     * Parallel lists rebuilt by refreshView: entry i of each comes from the same stored row.
     */
    private ArrayList<String> favoriteIds = null;
    private ArrayList<String> favoriteUrls = null;
    private String albumId;

    /**
     * Starts as RESULT_CANCELED, which returnResult sends unless a favorite was toggled.
     */
    private int resultOk = RESULT_CANCELED;


    // For Realm Database
    private Realm realm;

    private ImageButton imageButtonSave;
    private ImageButton imageButtonShare;
    private ImageButton imageButtonFavorite;

    /**
     * Kept in a field so initWidget can call onPageSelected directly for the starting page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = null;
    private ImageView closeImageView = null;
    private String URL;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_product_album_picture);

        // initData must run first because requestProductAlbumPictureList reads the list it
        // unpacks, and that method must run before initWidget so the adapter exists when it is set
        // on the pager.
        initData();
        requestProductAlbumPictureList();
        initWidget();

    }

    private void initData() {
        // Opened here and released in onDestroy; every query and write in this activity goes
        // through this one instance.
        realm = Realm.getDefaultInstance();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The list arrives as a Serializable ArrayList; positions falls back to 0 when absent,
            // since Bundle.getInt returns 0 for a missing key.
            modelNewsAlbumPictureLists = (ArrayList<ModelNewsAlbumPictureList>) bundle.getSerializable(keyAlbumLists);
            viewPagerPosition = bundle.getInt(positions);
            productId = bundle.getString(keyProductId);
            numberRemove = bundle.getString(keyRemove);
            Log.d("PhotoViewProductAlbum",numberRemove);
        }
    }

    private void initWidget() {

        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        imageButtonSave = (ImageButton) findViewById(R.id.imageButton_save);
        imageButtonShare = (ImageButton) findViewById(R.id.imageButton_share);
        imageButtonFavorite = (ImageButton) findViewById(R.id.imageButton_favorite);


        imageButtonSave.setOnClickListener(this);
        imageButtonShare.setOnClickListener(this);
        imageButtonFavorite.setOnClickListener(this);

        closeImageView.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setAdapter(adapterPhotoViewProductAlbumPicture);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        // Keeps the current page's URL and ids in fields that the button handlers read later.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the page at the left edge, so imageURL and ID can
                // point at the outgoing page until onPageSelected runs.
                ModelNewsAlbumPictureList item = (ModelNewsAlbumPictureList) adapterPhotoViewProductAlbumPicture.getItem(position);
                imageURL = item.getPicturePath();
                ID = item.getPictureId();
                Log.d(TAG, "ImageURL = " + imageURL + "|||" +
                        "ID = " + ID);

            }

            @Override
            public void onPageSelected(int position) {
                ModelNewsAlbumPictureList item = (ModelNewsAlbumPictureList) adapterPhotoViewProductAlbumPicture.getItem(position);

                imageURL = item.getPicturePath();
                pictureId = item.getPictureId();
                AlbumId = item.getAlbumId();
                removePosition = position;

                ID = item.getPictureId();
                // Pictures with an id are matched against favoriteIds and those without are
                // matched by URL, the same split onClick uses to choose a delete method.
                if (ID != null) {
                    refreshView();
                    // favoriteIds and favoriteUrls are null until refreshView runs, so it
                    // must come before these contains checks.
                    if (favoriteIds.contains(ID)) {
                        // The tag stores the drawable id so onClick can tell the star state
                        // without comparing images.
                        imageButtonFavorite.setImageResource(R.drawable.ic_star_yellow_500_36dp);
                        imageButtonFavorite.setTag(R.drawable.ic_star_yellow_500_36dp);
                        Log.d(TAG, "IF" + ID);
                    } else {
                        imageButtonFavorite.setImageResource(R.drawable.ic_star_border_white_36dp);
                        imageButtonFavorite.setTag(R.drawable.ic_star_border_white_36dp);
                        Log.d(TAG, "ELSE" + ID);
                    }
                } else {
                    imageURL = item.getPicturePath();
                    refreshView();

                    if (favoriteUrls.contains(imageURL)) {
                        imageButtonFavorite.setImageResource(R.drawable.ic_star_yellow_500_36dp);
                        imageButtonFavorite.setTag(R.drawable.ic_star_yellow_500_36dp);
                        Log.d(TAG, "IF" + imageURL);
                    } else {
                        imageButtonFavorite.setImageResource(R.drawable.ic_star_border_white_36dp);
                        imageButtonFavorite.setTag(R.drawable.ic_star_border_white_36dp);
                        Log.d(TAG, "ELSE" + imageURL);
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not fire onPageSelected when setCurrentItem targets the page it already
        // shows, so a start index of 0 needs this manual call. For a start index of 3,
        // setCurrentItem(3) triggers the callback itself.
        if (viewPagerPosition == 0) {
            pageChangeListener.onPageSelected(0);
        }
        viewPager.setCurrentItem(viewPagerPosition);

    }

    private void requestProductAlbumPictureList() {

        // Built only once; a later call would reuse this adapter and append the items to it again.
        if (adapterPhotoViewProductAlbumPicture == null) {
            adapterPhotoViewProductAlbumPicture = new AdapterPhotoViewProductAlbumPicture(this);
        }

        adapterPhotoViewProductAlbumPicture.onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each photo view with its position; tapping a photo shows or
                // hides the button bar.
                if (v.getId() == R.id.photo_view) {
                    ModelNewsAlbumPictureList item = (ModelNewsAlbumPictureList) adapterPhotoViewProductAlbumPicture.getItem((Integer) v.getTag());

                    if (isTouch) {
                        isTouch = false;
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        isTouch = true;
                        linearLayout.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        // Copies four fields of each incoming item into a fresh model before handing it to the
        // adapter, so the adapter holds new objects rather than the deserialized ones.
        for (int i = 0; i < modelNewsAlbumPictureLists.size(); i++) {
            ModelNewsAlbumPictureList modelNewsAlbumPictureList = new ModelNewsAlbumPictureList();

            modelNewsAlbumPictureList.setPicturePath(modelNewsAlbumPictureLists.get(i).getPicturePath());
            modelNewsAlbumPictureList.setAlbumId(modelNewsAlbumPictureLists.get(i).getAlbumId());
            modelNewsAlbumPictureList.setPictureId(modelNewsAlbumPictureLists.get(i).getPictureId());
            modelNewsAlbumPictureList.setOrderNo(modelNewsAlbumPictureLists.get(i).getOrderNo());

            Log.d(TAG, modelNewsAlbumPictureList.getPicturePath());
            adapterPhotoViewProductAlbumPicture.addItem(modelNewsAlbumPictureList);

        }
        adapterPhotoViewProductAlbumPicture.notifyDataSetChanged();

    }

    /**
     * Sends resultOk to the caller with an empty intent and closes; called from back, the back
     * key, home, and when the last page is removed.
     */
    public void returnResult() {
        // Return Result
        Intent returnIntent = new Intent();
        setResult(resultOk, returnIntent);
        finish();

    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key here keeps this key from reaching onBackPressed, but both
            // paths end in returnResult.
            case KeyEvent.KEYCODE_BACK: {
                returnResult();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                returnResult();
                break;
        }
        // Passes every item to the superclass as well, including home after the activity has begun
        // finishing.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the insert on Realm's background thread and reports success or failure on the calling
     * looper thread; the arguments are final so the inner classes can capture them.
     */
    private void savePictureFavorite(final String imageURL, final String Id, final String AlbumId, final String prodId) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ModelRealmProductUrl model = realm.createObject(ModelRealmProductUrl.class);
                model.setUrlPic(imageURL);
                model.setPictureId(Id);
                model.setAlbumId(AlbumId);
                model.setNewId(prodId);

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


    /**
     * Writes one row synchronously on the caller's thread; beginTransaction and commitTransaction
     * must pair, and each call creates a new row even if the same picture is already stored.
     */
    private void insertPictureFavorite(String imageURL, String Id, String AlbumId, String prodId) {
        realm.beginTransaction();
        ModelRealmProductUrl model = realm.createObject(ModelRealmProductUrl.class);
        model.setUrlPic(imageURL);
        model.setPictureId(Id);
        model.setAlbumId(AlbumId);
        model.setNewId(prodId);
        realm.commitTransaction();

    }

    /**
     * Reads every stored row for the current productId and rebuilds both lists from scratch.
     * Example: with two rows for this product, favoriteIds and favoriteUrls each end with two
     * entries in query order.
     */
    private void refreshView() {
        RealmResults<ModelRealmProductUrl> results =
                realm.where(ModelRealmProductUrl.class).equalTo("newId", productId).findAll();
        favoriteUrls = new ArrayList<>();
        favoriteIds = new ArrayList<>();

        for (int i = 0; i < results.size(); i++) {
            favoriteIds.add(results.get(i).getPictureId());
            favoriteUrls.add(results.get(i).getUrlPic());
            Log.d("ArrayListyoyoyo", "" + results.get(i).getPictureId());
        }
        Log.d("REFRESHVIEW", "+++++++++++++++++++++++++++++++++++");
    }

    /**
     * Filters on pictureId alone, so rows with that id under any newId are deleted; the query runs
     * before the transaction and its live results are deleted inside it.
     */
    private void deleteFromData(String Id) {
        final RealmResults<ModelRealmProductUrl> results =
                realm.where(ModelRealmProductUrl.class).equalTo("pictureId", Id).findAll();
        Realm.Transaction transaction = new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
                Log.d("DELETE", "==================================>DELETE<============================");
            }

        };
        realm.executeTransaction(transaction);

    }

    /**
     * Works like deleteFromData but matches on urlPic, for pictures whose id is null.
     */
    private void deleteFromDataURL(String url) {
        final RealmResults<ModelRealmProductUrl> results =
                realm.where(ModelRealmProductUrl.class).equalTo("urlPic", url).findAll();
        Realm.Transaction transaction = new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
                Log.d("DELETE", "==================================>DELETE<============================");
            }

        };
        realm.executeTransaction(transaction);

    }


    public void saveImage(String url) {


        // Glide loads the URL as a Bitmap asynchronously, and the image reaches the gallery only
        // once the bitmap is ready.
        Glide.with(PhotoViewProductAlbumPictureActivity.this)
                .load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Log.d("BITMAP", "" + resource);
                fixMediaDir();
                // Adds the bitmap to the MediaStore images collection with an empty title and
                // description.
                MediaStore.Images.Media.insertImage(getContentResolver(), resource, "", "");

            }
        });

    }

    /**
     * Creates a Camera folder under the external storage DCIM folder when it does not exist,
     * before the image is inserted.
     */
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

    public void ShareImage() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Shares the picture's URL as plain text rather than the image data.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, imageURL);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check My Image ");
        startActivity(Intent.createChooser(shareIntent, "Share"));

    }




    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.closeImageView:
                // Finishes without setResult, so the caller gets the default canceled result on
                // this path even after a star toggle.
                finish();
                break;
            case R.id.imageButton_save:
                saveImage(imageURL);
                break;
            case R.id.imageButton_share:
                ShareImage();
                break;
            case R.id.imageButton_favorite:

                // The tag set in onPageSelected or below shows whether the current picture is
                // starred: yellow means remove, anything else means add.
                if (Integer.parseInt(imageButtonFavorite.getTag().toString()) == R.drawable.ic_star_yellow_500_36dp) {

                    // Uses the same id-or-URL rule as onPageSelected to find the rows to delete.
                    if (ID != null) {
                        deleteFromData(ID);
                        Log.d("MyPhotoViewProduct IF", "Favorite" + ID);
                    } else {
                        deleteFromDataURL(imageURL);
                        Log.d("MyPhotoViewProduct ELSE", "Favorite" + imageURL);
                    }

                    // With the "2" value the picture leaves the pager instead of just losing its
                    // star, and when no pages remain the activity returns RESULT_OK at once.
                    // Otherwise the icon is set to yellow and the tag is left as it was.
                    if(numberRemove.equals("2")){
                        adapterPhotoViewProductAlbumPicture.removeItem(removePosition);
                        adapterPhotoViewProductAlbumPicture.notifyDataSetChanged();

                        if(adapterPhotoViewProductAlbumPicture.getCount() == 0) {
                            resultOk = RESULT_OK;
                            returnResult();
                            Log.d("returnResult", "returnResult");
                        } else {
                            Log.d("PhotoViewProductAlbum", "IN IF");
                            imageButtonFavorite.setImageResource(R.drawable.ic_star_yellow_500_36dp);
                        }

                    } else {
                        Log.d("PhotoViewProductAlbum", "IN ELSE");
                        imageButtonFavorite.setImageResource(R.drawable.ic_star_border_white_36dp);
                        imageButtonFavorite.setTag(R.drawable.ic_star_border_white_36dp);
                    }
                    adapterPhotoViewProductAlbumPicture.notifyDataSetChanged();
                    refreshView();
                } else {
                    // Stores the selected page's URL, picture id, album id and the product id, so
                    // refreshView finds the row under this product.
                    insertPictureFavorite(imageURL, pictureId, AlbumId, productId);
                    imageButtonFavorite.setImageResource(R.drawable.ic_star_yellow_500_36dp);
                    imageButtonFavorite.setTag(R.drawable.ic_star_yellow_500_36dp);
                    refreshView();
                }

                // Any favorite toggle makes the back, key and home
                // paths report a change to the caller.
                resultOk = RESULT_OK;
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in initData only when it exists and is still open.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
