/*
 * Feeds a ViewPager with zoomable photo pages, one per image URL added through addItem. Each page
 * is inflated when the pager asks for it, gets the shared click listener and its position as a
 * tag, and has its image loaded by Glide. A placeholder shows while the image loads and also on
 * error. The page view itself is the key object the pager tracks, and it is added to and removed
 * from the container directly.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvedex.winner.R;

import java.util.ArrayList;

public class MargetingDetailNewAdapter extends PagerAdapter {

    private Context context = null;
    /**
     * Stays null until the first addItem, and getCount reports zero until then.
     */
    private ArrayList<String> margetingPicture = null;
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener = null;
    private PhotoView photoView;

    public MargetingDetailNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_company_detail_new, container, false);
        photoView = (PhotoView) layout.getRootView().findViewById(R.id.photo_view);
        // The listener in the field at inflation time is the one attached, so setOnClickListener
        // must run before pages are built. The position tag lets one handler tell the pages apart.
        photoView.setOnClickListener(onClickListener);
        photoView.setTag(position);
        Glide.with(context)
                .load(margetingPicture.get(position))
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .into(photoView);
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return margetingPicture == null ? 0 : margetingPicture.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Adding does not notify the pager, so callers must call notifyDataSetChanged after adding
     * items.
     */
    public void addItem(String margetingPicture) {
        if (this.margetingPicture == null) {
            this.margetingPicture = new ArrayList<>();
        }
        this.margetingPicture.add(margetingPicture);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
