/*
 * Pages full-screen, zoomable PhotoView images for a ViewPager, one page per ModelAlbumAll picture
 * path. instantiateItem inflates a page, loads the picture with Glide, tags the view with its
 * position and adds it to the container. destroyItem removes that same view, and isViewFromObject
 * works because the page view itself is the key object. Items come in through addItem and leave
 * through removeItem, which notifies the pager so it can rebuild pages.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelAlbumAll;

import java.util.ArrayList;

public class AdapterPhotoViewNews extends PagerAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Overwritten by every instantiateItem, so it refers only to the most recently built page,
     * which may be an off-screen neighbour rather than the visible one.
     */
    private PhotoView photoView;
    private ImageButton imageButton;
    private ArrayList<ModelAlbumAll> modelAlbumAll;
    private Context context;
    private View.OnClickListener onClickListener;


    public AdapterPhotoViewNews(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return modelAlbumAll == null ? 0 : modelAlbumAll.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_photo_view_news_album, container, false);
        photoView = (PhotoView) layout.getRootView().findViewById(R.id.photo_view);
        Glide.with(context).load(modelAlbumAll.get(position).getPicturePath())
                .dontAnimate()
                .into(photoView);
        photoView.setOnClickListener(onClickListener);
        photoView.setTag(position);
        // position is final so this anonymous listener can capture it; long-pressing the third
        // page, for example, shows "Position : 2".
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, "Position : " + position, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // The pager expects the page to be added here; the returned layout is the key object later
        // given to isViewFromObject and destroyItem.
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Appends and logs the new size without notifying; the pager picks the item up after
     * notifyDataSetChanged.
     */
    public void addItem(ModelAlbumAll albumAll) {
        if (modelAlbumAll == null) {
            modelAlbumAll = new ArrayList<ModelAlbumAll>();
        }
        modelAlbumAll.add(albumAll);
        Log.d("Size", "" + modelAlbumAll.size());
    }

    /**
     * Throws if no item was ever added or the position is out of range.
     */
    public void removeItem(int position) {
        modelAlbumAll.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // An object found in the list keeps its index; any other gets POSITION_NONE, which makes
        // the pager drop and rebuild that page after notifyDataSetChanged.
        return modelAlbumAll.contains(object) ? modelAlbumAll.indexOf(object) : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public Object getItem(int position) {
        return modelAlbumAll.get(position);
    }
}
