/*
 * Supplies ViewPager pages, each an inflated layout holding one Glide-loaded picture that carries
 * its position as a tag and the shared click listener. Items are appended through addItem and the
 * page count follows the item list. Each page's view is both added to the container and returned
 * as the page key, which isViewFromObject compares by identity and destroyItem removes.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelNewDetailList;

import java.util.ArrayList;

public class AdapterNewDetailPager extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageView picImage = null;
    private ArrayList<String> piclist = new ArrayList<>();
    private ArrayList<ModelNewDetailList> modelNewDetailList;
    private View.OnClickListener onClickListener;


    public AdapterNewDetailPager(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return modelNewDetailList == null ? 0 : modelNewDetailList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the very view it added to the container.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Does not call notifyDataSetChanged, so the pager sees new items only after the caller does.
     */
    public void addItem(ModelNewDetailList item) {
        if (modelNewDetailList == null) {
            modelNewDetailList = new ArrayList<>();
            piclist = new ArrayList<>();
        }
        modelNewDetailList.add(item);
        Log.d("Size",modelNewDetailList.size()+"");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_new_detail, container, false);
        // The layout was inflated without attaching, so it has no parent and getRootView returns
        // the layout itself.
        View view = layout.getRootView();
        Log.d("size",piclist.size()+"");

        picImage = (ImageView) view.findViewById(R.id.picImage);
        // Uses position for both lookups: page 2 loads the third picture of the third item, so
        // item n needs more than n pictures.
        Glide.with(context)
                .load(modelNewDetailList.get(position).getPicture().get(position))
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).
                into(picImage);

        // The listener must be set before pages are instantiated; pages already built keep the
        // earlier one.
        picImage.setOnClickListener(onClickListener);
        picImage.setTag(position);
        container.addView(layout);
        return layout;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public Object getItem(int position) {
        return modelNewDetailList.get(position);
    }
}
