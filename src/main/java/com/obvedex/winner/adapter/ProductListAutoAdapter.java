/*
 * Supplies banner pages of product-list thumbnails to a ViewPager. Items build up through addItem.
 * Each page is inflated on demand, its image is loaded by Glide with a placeholder while loading
 * and on error, and it is tagged with its position. A single shared click listener can then read
 * that tag and pass it to getItem to find the product. Pages are attached to and detached from the
 * container directly.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.HomeProductList;

import java.util.ArrayList;

public class ProductListAutoAdapter extends PagerAdapter {

    private Context context = null;
    /**
     * Null until the first addItem; getCount treats null as zero pages.
     */
    private ArrayList<HomeProductList> homeProductLists = null;
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener;
    private ImageView productListImage;

    public ProductListAutoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_productlist_banner, container, false);
        productListImage = (ImageView) layout.getRootView().findViewById(R.id.productListImage);
        Glide.with(context)
                .load(homeProductLists.get(position).getProductListThumbnail())
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .into(productListImage);
        // The listener is read when the page is inflated, so onClickListener(...) must be called
        // before pages are built, or the earlier pages get none.
        productListImage.setOnClickListener(onClickListener);
        productListImage.setTag(position);
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return homeProductLists == null ? 0 : homeProductLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Does not notify the pager; call notifyDataSetChanged once the items are added.
     */
    public void addItem(HomeProductList homeProductList) {
        if (this.homeProductLists == null) {
            this.homeProductLists = new ArrayList<>();
        }
        this.homeProductLists.add(homeProductList);
    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Needs at least one earlier addItem and a position below getCount, since the list is read
     * without checks.
     */
    public Object getItem(int position) {
        return this.homeProductLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
