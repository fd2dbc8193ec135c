/*
 * Shows a list of image addresses in a swipeable full-screen pager that opens at a chosen index,
 * with a close button that leaves the screen. newInstance packs the list and the index into the
 * fragment arguments, and onCreate reads them back through initData. onCreateView then builds the
 * views and the adapter, and receiveImageMulti copies the addresses into the adapter and moves to
 * the stored index. initData therefore has to run before onCreateView, because receiveImageMulti
 * iterates receiveImage.
 */
package com.obvedex.winner.timeline.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvedex.winner.R;
import com.obvedex.winner.timeline.adapter.ViewImageAdapter;

import java.util.ArrayList;

public class ViewImageFullScreenPostFragment extends Fragment {
    private Toolbar toolbar;
    private TextView toolbarTitle;

    private ViewPager viewPager;
    private ViewImageAdapter viewImageAdapter;
    private ArrayList<String> receiveImage;

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and initData, which reads
     * them back.
     */
    private final static String keyPicture = "keyPicture";
    private final static String keyPosition = "keyPosition";

    /**
     * Index of the page shown first; it stays 0 when no arguments are set.
     */
    private int positionPicture = 0;


    private final String TAG = "MyViewImageFullScreen";
    private ImageView closeImageView= null;


    /**
     * Keeping the list and the index in the arguments Bundle lets the framework hand them back
     * when it recreates the fragment.
     */
    public static ViewImageFullScreenPostFragment newInstance(ArrayList<String> picture, int position) {
        ViewImageFullScreenPostFragment fragment = new ViewImageFullScreenPostFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(keyPicture, picture);
        args.putInt(keyPosition, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // Restore Instance State Here
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // This runs after the restore step, so the values taken from the arguments are the ones
        // that take effect.
        initData();

    }

    private void initData() {
        // Without arguments, receiveImage stays null and positionPicture stays 0, and
        // receiveImageMulti depends on receiveImage being set.
        if (getArguments() != null) {
            receiveImage = getArguments().getStringArrayList(keyPicture);
            positionPicture = getArguments().getInt(keyPosition);
            Log.d(TAG, "Position = " + positionPicture);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_view_image_post, container, false);
        initInstances(rootView, savedInstanceState);

        receiveImageMulti();

        return rootView;
    }

    // Initialize here
    private void init(Bundle savedInstanceState) {

    }

    // Initialize the views
    private void initInstances(View rootView, Bundle savedInstanceState) {
        closeImageView = (ImageView)rootView.findViewById(R.id.closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry of the hosting activity, which closes this screen
                // when it was added with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        // The adapter is created once per fragment instance and reused when the view is built
        // again.
        if(viewImageAdapter == null){
            viewImageAdapter = new ViewImageAdapter(getActivity());
        }
        viewPager.setAdapter(viewImageAdapter);
    }


    private void receiveImageMulti() {
        for (int i = 0; i < receiveImage.size(); i++) {
            viewImageAdapter.addItem(receiveImage.get(i));
            Log.d(TAG, "DATA = " + receiveImage.get(i));
        }
        // Notifying before setCurrentItem makes the pager know the new item count. For example,
        // with three addresses and position 2, the pager opens on the third image.
        viewImageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(positionPicture);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Save Your data's here
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
