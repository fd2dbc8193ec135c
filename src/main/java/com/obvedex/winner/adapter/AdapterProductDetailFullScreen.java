/*
 * Pages product detail pictures full-screen in a ViewPager, each page a zoomable PhotoView that
 * Glide fills straight from a path string. Paths are appended with addItem, and getCount reports
 * zero until the first one. Each page view is also the key object returned by instantiateItem; it
 * is tagged with its position and shares the one click listener set through onClickListener.
 * destroyItem removes that same view from the container.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvedex.winner.R;

import java.util.ArrayList;

public class AdapterProductDetailFullScreen extends PagerAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Overwritten by every instantiateItem, so it points only at the last page built.
     */
    private PhotoView photoView;
    private ImageButton imageButton;
    private ArrayList<String> picturePaths;
    private Context context;
    private View.OnClickListener onClickListener;



    public AdapterProductDetailFullScreen(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return picturePaths == null ? 0 : picturePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        layoutInflater = LayoutInflater.from(context);
        // Shares the news album page layout, so it relies on that layout containing the photo_view
        // PhotoView.
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_photo_view_news_album, container, false);
        photoView = (PhotoView) layout.getRootView().findViewById(R.id.photo_view);
        Glide.with(context).load(picturePaths.get(position))
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(photoView);
        photoView.setOnClickListener(onClickListener);
        photoView.setTag(position);
        // The pager expects the page added here; the returned layout is what isViewFromObject and
        // destroyItem later receive.
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Appends and logs the new size without notifying; notifyDataSetChanged is needed for the
     * pager to show it.
     */
    public void addItem(String picturePath){
        if (picturePaths == null){
            picturePaths = new ArrayList<String>();
        }
        picturePaths.add(picturePath);
        Log.d("Size", ""+picturePaths.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void onClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the path string itself; throws before the first addItem or for an out-of-range
     * position.
     */
    public Object getItem(int position){
        return picturePaths.get(position);
    }
}
