/*
 * Pages through image sources given as strings in a ViewPager, each page a zoomable PhotoView
 * filled by Glide. addItem builds the list, which starts null and counts as zero pages.
 * instantiateItem inflates each page on demand and adds it to the container, and the inflated root
 * itself is returned as the page key, which isViewFromObject matches by identity and destroyItem
 * removes.
 */
package com.obvedex.winner.timeline.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvedex.winner.R;

import java.util.ArrayList;

public class ViewImageAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageMulti = null;
    private PhotoView photoView;
    private LayoutInflater layoutInflater;

    public ViewImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * No notifyDataSetChanged here, so items should be added before the adapter is set on the
     * pager, or the caller must notify.
     */
    public void addItem(String item) {
        if (imageMulti == null) {
            imageMulti = new ArrayList<>();
        }
        imageMulti.add(item);
    }

    @Override
    public int getCount() {
        return (null == imageMulti ? 0 : imageMulti.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        layoutInflater = LayoutInflater.from(context);
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.item_view_image_multi, container, false);

        // This field is overwritten for every page built, so it always points at the most recently
        // created page.
        photoView = (PhotoView) viewGroup.getRootView().findViewById(R.id.photo_view);

        Glide.with(context)
                .load(imageMulti.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(photoView);

        container.addView(viewGroup);

        // The returned object is the page view itself, which is what isViewFromObject and
        // destroyItem rely on.
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
