/*
 * Feeds a ViewPager with product thumbnails. Each page inflates adapter_product_item and has Glide
 * load the product's thumbnail into its image view. The constructor keeps the product list it is
 * given, and a null list gives zero pages. Each page is returned as its own key and removed again
 * in destroyItem.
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
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelProductList;

import java.util.ArrayList;

public class AutoViewPagerProductAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the caller's list itself, so changes made through the caller's reference show up once
     * the pager is notified.
     */
    private ArrayList<ModelProductList> modelProductList;
    private LayoutInflater layoutInflater = null;
    private ImageView productAuto;

    public AutoViewPagerProductAdapter(Context context, ArrayList<ModelProductList> items) {
        this.context = context;
        modelProductList = items;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor counts as zero pages.
        return modelProductList == null ? 0 : modelProductList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        layoutInflater = LayoutInflater.from(context);

        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.adapter_product_item, container, false);

        // productAuto is overwritten on each call and points at the newest page's image only.
        productAuto = (ImageView) layout.getRootView().findViewById(R.id.imageView_product);

        // proload is both the placeholder and the error image, and dontAnimate skips the fade-in.
        Glide.with(context)
                .load(modelProductList.get(position).getThumbnail())
                .error(R.drawable.proload)
                .dontAnimate()
                .placeholder(R.drawable.proload)
                .into(productAuto);
        Log.d("ADATASTAGSAD1","DATA = "+modelProductList.get(position).getThumbnail());

        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are their own keys, matching what instantiateItem returns.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
