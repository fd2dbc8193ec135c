/*
 * Supplies promotion banner pages to a ViewPager, one per PromotionBanner added through addItem.
 * Each page is inflated on demand and shows the banner thumbnail loaded by Glide, with a
 * placeholder while loading and on error. The image is tagged with its position so one shared
 * click listener can look up the banner through getItem. The page view doubles as the pager's key
 * object and is added to and removed from the container directly.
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
import com.obvedex.winner.model.PromotionBanner;

import java.util.ArrayList;

public class PromotionBannerAdapter extends PagerAdapter {
    private Context context = null;
    /**
     * Null until the first addItem; getCount reports zero until then.
     */
    private ArrayList<PromotionBanner> promotionBanner = null;
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener;
    private ImageView promotionBannerImage;

    public PromotionBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.item_promotion_banner, container, false);
        promotionBannerImage = (ImageView) layout.getRootView().findViewById(R.id.promotionBannerImage);
        Glide.with(context)
                .load(promotionBanner.get(position).getPromotionBannerThumbnail())
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .into(promotionBannerImage);
        // Uses the listener held at inflation time, so onClickListener(...) should be set before
        // the pager first builds pages.
        promotionBannerImage.setOnClickListener(onClickListener);
        promotionBannerImage.setTag(position);
        // Logs the thumbnail URL of every page as it is created.
        Log.d("promotionBannerImage", "promotionBannerImage = " + promotionBanner.get(position).getPromotionBannerThumbnail());
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return promotionBanner == null ? 0 : promotionBanner.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Appends without notifying; the pager sees new items only after notifyDataSetChanged.
     */
    public void addItem(PromotionBanner banner) {
        if (this.promotionBanner == null) {
            this.promotionBanner = new ArrayList<>();
        }
        this.promotionBanner.add(banner);
    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Throws if nothing has been added yet or the position is out of range, since the list is read
     * unchecked.
     */
    public Object getItem(int position) {
        return this.promotionBanner.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
