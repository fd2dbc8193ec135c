/*
 * Pages through case descriptions in a ViewPager. Each page shows a Glide-loaded picture and
 * HTML-formatted text from one model entry. The list is given at construction and read directly,
 * so the page count follows its current size. The inflater is fetched once from the activity and
 * reused for every page.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelDesCase;

import java.util.ArrayList;

public class PageAdapter extends PagerAdapter {
    private Activity activity = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ModelDesCase> modelDesCases = null;

    public PageAdapter(Activity activity, ArrayList<ModelDesCase> mModelDesCases) {
        this.activity = activity;
        this.modelDesCases = mModelDesCases;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read here.
        return modelDesCases.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View mViewPagerItem = mLayoutInflater.inflate(R.layout.adapter_case_des, container, false);
        // The page is filled before it is attached to the container.
        setView(mViewPagerItem, position);
        container.addView(mViewPagerItem);

        return mViewPagerItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setView(View mView, int position) {
        ImageView imageView = (ImageView) mView.findViewById(R.id.imageView_case_des);
        TextView textView = (TextView) mView.findViewById(R.id.textView_case_des);

        // dontAnimate skips Glide's fade-in, so the picture appears at once.
        Glide.with(activity).load(modelDesCases.get(position).getPicture()).dontAnimate().into(imageView);
        // Html.fromHtml renders markup in the description as styled text instead of showing raw
        // tags.
        textView.setText(Html.fromHtml(modelDesCases.get(position).getDescription()));
    }
}
