/*
 * Shows a swipeable pager of image URLs handed in through the fragment arguments, opens it at a
 * chosen page, and lets the user save or share the image on the current page. newInstance packs
 * the start position and URL list into the arguments, and onCreate reads them back into
 * positionReal and picture. onCreateView then binds the views, adds every URL to an initially
 * empty adapter and moves the pager to positionReal. A page-change listener keeps positionReal in
 * step with the visible page, and both buttons use it to pick the URL. The options menu's video
 * item opens the video screen with VideoUrl as an extra.
 */
package com.obvedex.winner.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvedex.winner.R;
import com.obvedex.winner.activity.ViewVideoActivity;
import com.obvedex.winner.adapter.MargetingDetailNewAdapter;
import com.obvedex.winner.timeline.utility.CenterMaster;

import java.util.ArrayList;

public class MargetingDetailNewFragment extends Fragment implements View.OnClickListener{

    /**
     * Argument keys that newInstance writes and initData reads, so the two must stay identical.
     */
    private static final String keyArrayListPicture = "keyArrayListPicture";
    private static final String keyPosition = "keyPosition";

    private ViewPager viewPager;
    private ArrayList<String> picture;
    private MargetingDetailNewAdapter margetingDetailNewAdapter = null;
    /**
     * Index into picture of the page on screen: the argument position at first, then each page the
     * user selects. Save and share both index picture with it.
     */
    private int positionReal = 0 ;
    private String VideoUrl = null ;
    private ImageButton imageButtonSave = null;
    private ImageButton imageButtonShare = null ;

    /**
     * Stores the start page and the URL list in the argument bundle rather than in fields, so
     * initData can read them back in onCreate.
     */
    public static MargetingDetailNewFragment newInstance(int position, ArrayList<String> picture) {
        MargetingDetailNewFragment fragment = new MargetingDetailNewFragment();
        Bundle args = new Bundle();
        args.putInt(keyPosition, position);
        args.putStringArrayList(keyArrayListPicture, picture);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        initData();
        // Restore the fragment's state here
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Copies the argument position and URL list into fields; with no arguments, positionReal stays
     * 0 and picture keeps its current value.
     */
    private void initData() {
        if (getArguments() != null) {
            positionReal = getArguments().getInt(keyPosition);
            if (picture == null) {
                picture = new ArrayList<String>();
            }
            picture = getArguments().getStringArrayList(keyArrayListPicture);
        }
    }

    /**
     * Runs after onCreate, so requestCompanyDetailNew can rely on picture and positionReal having
     * been read from the arguments.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_margeting_detail_new, container, false);
        initInstances(rootView, savedInstanceState);
        requestCompanyDetailNew();
        return rootView;
    }

    // Initialize the fragment
    private void init(Bundle savedInstanceState) {
    }

    @SuppressWarnings("UnusedParameters")
    private void initInstances(View rootView, Bundle savedInstanceState) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        imageButtonSave = (ImageButton) rootView.findViewById(R.id.imageButton_save);
        imageButtonShare = (ImageButton) rootView.findViewById(R.id.imageButton_share);

        imageButtonSave.setOnClickListener(this);
        imageButtonShare.setOnClickListener(this);

        // The adapter starts empty; requestCompanyDetailNew fills it once the listeners are in
        // place.
        margetingDetailNewAdapter = new MargetingDetailNewAdapter(getActivity());
        viewPager.setAdapter(margetingDetailNewAdapter);
        onSelectItem();
    }

    /**
     * Registers a page-change listener whose only work is in onPageSelected.
     */
    private void onSelectItem() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the new page so the save and share buttons act on the image now shown,
                // and shows the zero-based index as a short toast.
                positionReal = position ;
                Toast.makeText(getActivity(), position + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Makes no network request; it fills the adapter from the URL list already held in picture.
     * notifyDataSetChanged comes before setCurrentItem so the pager knows about the new pages
     * before it moves. With 5 URLs and position 3, the pager opens on the fourth image.
     */
    private void requestCompanyDetailNew() {
        for (int i = 0; i < picture.size(); i++) {
            margetingDetailNewAdapter.addItem(picture.get(i));
        }
        margetingDetailNewAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(positionReal);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_watch_video, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bReturn;
        switch (item.getItemId()) {
            // Starts ViewVideoActivity with VideoUrl under the extra key keyVideoURl and returns
            // true so the item is treated as handled.
            case R.id.action_video:
                Intent intent = new Intent(getActivity(), ViewVideoActivity.class);
                intent.putExtra("keyVideoURl", VideoUrl);
                startActivity(intent);
                bReturn = true;
                break;

            default:
                bReturn = super.onOptionsItemSelected(item);
                break;
        }
        return bReturn;
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @SuppressWarnings("UnusedParameters")
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Both buttons read picture.get(positionReal), so they act on the page last reported by
     * onPageSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageButton_save:
                CenterMaster.alertDialog(getActivity());
                // Glide loads the URL as a Bitmap in the background. The image reaches
                // onResourceReady only later, and only then is it written to external storage.
                Glide.with(getActivity()).load(picture.get(positionReal)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                       CenterMaster.saveImageToExternalStorage(resource,getActivity());
                    }
                });
                break;
            case R.id.imageButton_share:
                // Share passes the URL string itself, not a downloaded bitmap.
                CenterMaster.shareImage(picture.get(positionReal),getActivity());
                break;
        }

    }
}
