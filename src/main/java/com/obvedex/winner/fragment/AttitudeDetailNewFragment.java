/*
 * Shows a swipeable pager of image URLs passed in through the arguments bundle, and lets the user
 * save or share the image on the current page. newInstance packs the start index and the URL list
 * into the arguments. onCreate copies them into positionReal and picture. onCreateView then builds
 * the pager, fills its adapter from picture and jumps to positionReal. A page-change listener
 * keeps positionReal equal to the visible page, so the save and share buttons always act on
 * picture.get(positionReal).
 */
package com.obvedex.winner.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvedex.winner.R;
import com.obvedex.winner.adapter.AttitudeDetailNewAdapter;
import com.obvedex.winner.timeline.utility.CenterMaster;

import java.util.ArrayList;

public class AttitudeDetailNewFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyAttitudeFragment";
    private static final String keyPictureArray = "keyPictureArray";
    private static final String keyPosition = "keyPosition";


    private int positionReal = 0;
    private ViewPager viewPager = null;
    private AttitudeDetailNewAdapter attitudeDetailNewAdapter = null;
    private ArrayList<String> picture = null;

    private ImageButton imageButtonSave = null;
    private ImageButton imageButtonShare = null;


    public AttitudeDetailNewFragment() {
        super();
    }

    /**
     * Storing the values in the arguments bundle lets them survive fragment re-creation. For
     * example, newInstance(2, urls) opens on the third URL. The list is put into the bundle as
     * given, even if it is null.
     */
    public static AttitudeDetailNewFragment newInstance(int position, ArrayList<String> picture) {
        AttitudeDetailNewFragment fragment = new AttitudeDetailNewFragment();
        Bundle args = new Bundle();
        args.putInt(keyPosition, position);
        args.putStringArrayList(keyPictureArray, picture);
        Log.d(TAG, "DATA = " + position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init and onRestoreInstanceState are empty hooks, so initData is the only step that sets
        // state here. It runs before onCreateView, which needs picture and positionReal.
        init(savedInstanceState);
        initData();
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }


    private void initData() {
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a missing position opens the first page.
            positionReal = getArguments().getInt(keyPosition);
            picture = getArguments().getStringArrayList(keyPictureArray);
            Log.d(TAG, "DATA = " + positionReal);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attitude_new, container, false);
        initInstances(rootView, savedInstanceState);
        // Must run after initInstances, because it uses the adapter and pager created there.
        setArrayListPicture();
        return rootView;
    }

    // Initialize Variables
    private void init(Bundle savedInstanceState) {
        // No Variables yet
    }


    private void initInstances(View rootView, Bundle savedInstanceState) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        imageButtonSave = (ImageButton) rootView.findViewById(R.id.imageButtonSave);
        imageButtonShare = (ImageButton) rootView.findViewById(R.id.imageButtonShare);
        imageButtonSave.setOnClickListener(this);
        imageButtonShare.setOnClickListener(this);

        attitudeDetailNewAdapter = new AttitudeDetailNewAdapter(getActivity());
        viewPager.setAdapter(attitudeDetailNewAdapter);

        // The listener is registered before the pager is filled, so each later page selection is
        // written back to positionReal.
        onSelectItem();
    }

    private void onSelectItem() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page so onClick picks the matching URL; for example, swiping
                // from page 2 to page 3 sets positionReal to 3.
                AttitudeDetailNewFragment.this.positionReal = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setArrayListPicture(){

        // URLs are added in list order, so pager page i shows picture.get(i), which is the same
        // index onClick reads.
        for (int i = 0; i <picture.size(); i++) {
            attitudeDetailNewAdapter.addItem(picture.get(i));
        }
        // Notify before setCurrentItem: ViewPager clamps the requested index to the adapter's
        // count, so it must know the real count first. For example, index 5 with 3 pictures lands
        // on the last page.
        attitudeDetailNewAdapter.notifyDataSetChanged();


        viewPager.setCurrentItem(positionReal);
        Log.d(TAG, "setCurrentItem"+positionReal);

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

    // Restore Instance (Variables) State
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        // No Variables yet
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Save shows the dialog first, then has Glide fetch the current URL as a Bitmap. The
            // file is written only once that load finishes.
            case R.id.imageButtonSave:
            {
                CenterMaster.alertDialog(getActivity());
                Glide.with(getActivity())
                        .load(picture.get(positionReal))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(android.graphics.Bitmap resource, GlideAnimation
                                    <? super Bitmap> glideAnimation) {
                                // Runs in Glide's ready callback, so a failed load never reaches
                                // this line and nothing is saved.
                                CenterMaster.saveImageToExternalStorage(resource, getActivity());
                            }
                        });

            }
                break;

            case R.id.imageButtonShare:
            {
                // Share passes the URL string itself, not a downloaded bitmap.
                CenterMaster.shareImage(picture.get(positionReal), getActivity());
            }
                break;

        }

    }
}
