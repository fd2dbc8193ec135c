/*
 * Feeds a ViewPager with product banner images and leaves tap handling to the caller. The images
 * come from banner models or from URL strings, depending on the constructor. Each page loads its
 * image with Glide and gets the shared listener plus its position as a tag. That lets one
 * listener, set through onClickListener, find the tapped item from getTag. The listener is read
 * when a page is built, so pages built before onClickListener is called keep the older value. Each
 * page is keyed by its own root view.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelBannerHomePage;

import java.util.ArrayList;

public class Adapter_top_product extends PagerAdapter {
    private Activity activity = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ModelBannerHomePage> bannerHomePage = null;
    private ArrayList<String> pic = null;

    /**
     * Shared by every page; null until onClickListener is called.
     */
    private View.OnClickListener onClickListener;


    public Adapter_top_product(Activity activity, ArrayList<ModelBannerHomePage> bannerHomePage){
        this.activity = activity;
        this.bannerHomePage = bannerHomePage;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Adapter_top_product(Activity activity, ArrayList<String> pic, String uri_banner){
        this.activity = activity;
        this.pic = pic;

        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null banner list means URL mode, set up by the three-argument constructor.
        if(bannerHomePage == null){
            return pic.size();
        }else{
            return bannerHomePage.size();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.adapter__pager_priduct, container, false);


        setView(itemView, position);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setView(View v, final int position) {
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);

        // Loads the URL string in URL mode or the model's thumbnail in banner mode. proload shows
        // while loading and on failure, and dontAnimate skips the fade-in.
        Glide.with(activity) // replace with 'this' if it's in activity
                .load(bannerHomePage == null ? pic.get(position):bannerHomePage.get(position).getThumbnail())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(imageView);

        imageView.setOnClickListener(onClickListener);
        // The position tag lets the shared listener pick the item; for example, a tap on page 2
        // gives tag 2, which maps to pic.get(2) or bannerHomePage.get(2).
        imageView.setTag(position);
    }

    /**
     * Shows the URL's image in the dialog_image layout inside an AlertDialog, using proload as
     * placeholder and error image; a tap on the image dismisses it.
     */
    private void customDialog(String url){
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = layoutInflater.inflate(R.layout.dialog_image, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(dialogView);

        ImageView imageView = (ImageView)dialogView.findViewById(R.id.imageView_dialog);
        Glide.with(activity)
                .load(url)
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(imageView);

        dialog.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Only pages instantiated after this call pick up the new listener.
     */
    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
