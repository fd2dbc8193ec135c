/*
 * Pages through company picture URLs in a ViewPager, showing each one in a zoomable PhotoView
 * loaded by Glide. URLs are appended through addItem, which creates the list on first use, so
 * getCount is zero until then. Each page is inflated fresh, added to the container and returned as
 * its own key, and destroyItem removes it.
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

public class CompanyDetailNewAdapter extends PagerAdapter {

    private static final String TAG = "CompanyDetailNewAdapter";
    private Context context;
    private ArrayList<String> companyPicture = null;
    private PhotoView photoView;
    private LayoutInflater layoutInflater;

    public CompanyDetailNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);

        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_company_detail_new, container, false);

        // photoView is replaced on every call and refers only to the last page built.
        photoView = (PhotoView) layout.getRootView().findViewById(R.id.photo_view);
        // No dontAnimate here, so Glide's default transition applies; proload shows while loading
        // and on error.
        Glide.with(context)
                .load(companyPicture.get(position))
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .into(photoView);

        Log.d(TAG,"DATA = "+companyPicture.get(position));

        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        // Zero pages until addItem has created the list.
        return companyPicture == null ? 0 : companyPicture.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Appends without calling notifyDataSetChanged.
     */
    public void addItem(String item) {
        if (companyPicture == null) {
            companyPicture = new ArrayList<String>();
        }
        companyPicture.add(item);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
