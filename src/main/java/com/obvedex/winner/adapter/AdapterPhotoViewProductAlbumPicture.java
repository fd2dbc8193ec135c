/*
 * Pages product album pictures full-screen in a ViewPager, one zoomable PhotoView per
 * ModelNewsAlbumPictureList picture path. instantiateItem inflates the page, loads the image
 * through Glide with a placeholder and full disk caching, tags the view with its position and adds
 * it to the container. destroyItem removes that view again, and isViewFromObject matches because
 * the page view is itself the key object. Items enter through addItem and leave through
 * removeItem, which notifies the pager.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelNewsAlbumPictureList;

import java.util.ArrayList;

public class AdapterPhotoViewProductAlbumPicture extends PagerAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Replaced on every instantiateItem, so it holds only the last page built, not necessarily the
     * one on screen.
     */
    private PhotoView photoView;
    private ArrayList<ModelNewsAlbumPictureList> modelNewsAlbumPictureLists;
    private Context context;
    private View.OnClickListener onClickListener;


    public AdapterPhotoViewProductAlbumPicture(Context context) {
        this.context=context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_product_album_full_screen, container, false);
        photoView = (PhotoView) layout.getRootView().findViewById(R.id.photo_view);
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so paging
        // back to a picture can load it from the disk cache; proload covers loading and failure.
        Glide.with(context).load(modelNewsAlbumPictureLists.get(position).getPicturePath())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoView);
        Log.d("yo111",modelNewsAlbumPictureLists.get(position).getPicturePath()+"asdasdasdad");
        // Every page shares this one listener; the tag set below tells it which position was
        // tapped.
        photoView.setOnClickListener(onClickListener);

        photoView.setTag(position);
        // Adding the page here is what the pager requires; the returned layout later comes back to
        // isViewFromObject and destroyItem.
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return modelNewsAlbumPictureLists == null ? 0 :modelNewsAlbumPictureLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Appends and logs the new size without notifying; call notifyDataSetChanged for the pager to
     * see it.
     */
    public void addItem(ModelNewsAlbumPictureList item) {
        if (modelNewsAlbumPictureLists == null) {
            modelNewsAlbumPictureLists = new ArrayList<ModelNewsAlbumPictureList>();
        }
        modelNewsAlbumPictureLists.add(item);
        Log.d("Size", "" + modelNewsAlbumPictureLists.size());
    }

    /**
     * Throws for an out-of-range position or before any item was added.
     */
    public void removeItem(int position) {
        modelNewsAlbumPictureLists.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Any object not in the list yields POSITION_NONE, so after notifyDataSetChanged the pager
        // discards and recreates that page.
        return modelNewsAlbumPictureLists.contains(object) ? modelNewsAlbumPictureLists.indexOf(object) : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public Object getItem(int position) {
        return modelNewsAlbumPictureLists.get(position);
    }
}
