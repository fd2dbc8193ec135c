/*
 * Pages through picture URLs in a ViewPager, showing each one in a zoomable PhotoView loaded by
 * Glide. URLs arrive one at a time through addItem, which creates the list on first use, so
 * getCount reports zero until then. Each page is inflated fresh, filled, added to the container
 * and returned as its own key, and destroyItem removes it again.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvedex.winner.R;

import java.util.ArrayList;

public class AttitudeDetailNewAdapter extends PagerAdapter {
    private ArrayList<String> picture = null;
    private PhotoView photoView;
    private LayoutInflater layoutInflater;
    private final String TAG = "MyAttitudeDetail";
    private Context context;

    public AttitudeDetailNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero pages until addItem has created the list.
        return picture == null ? 0 : picture.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);

        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_attitude_detail_new, container, false);

        // The photoView field is overwritten on every call and so holds only the most recently
        // built page's view.
        photoView = (PhotoView) layout.getRootView().findViewById(R.id.photo_view);
        // proload shows while loading and on error, and dontAnimate drops the transition when the
        // image arrives.
        Glide.with(context)
                .load(picture.get(position))
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(photoView);

        Log.d(TAG,"picture = "+picture.get(position));

        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the layout itself, so identity decides the match.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Appends without calling notifyDataSetChanged.
     */
    public void addItem(String item) {
        if (picture == null) {
            picture = new ArrayList<String>();
        }
        picture.add(item);
    }
}
