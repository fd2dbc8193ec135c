/*
 * Feeds a ViewPager with banner images and opens a larger image in a dialog when a page is tapped.
 * The images come either from banner models or from plain URL strings, and the constructor used
 * decides which. The first constructor sets the banner list. The second leaves the banner list
 * null and instead sets the URL list and the shared ImageLoader. Every later method branches on
 * whether bannerHomePage is null: instantiateItem inflates a page, setView fills it from the
 * active list and wires the tap, and customDialog shows the image. Each page is keyed by its own
 * root view.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelBannerHomePage;
import com.obvedex.winner.utility.GlideDrawableViewBackgroundTarget;

import java.util.ArrayList;

public class Adapter_top_home extends PagerAdapter {
    private Activity activity = null;
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<ModelBannerHomePage> bannerHomePage = null;
    /**
     * Used only when bannerHomePage is null, which happens only through the three-argument
     * constructor.
     */
    private ArrayList<String> pic = null;

    /**
     * The Universal Image Loader singleton, assigned only in the URL-list constructor and used
     * only in URL-list mode.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;

    public Adapter_top_home(Activity activity, ArrayList<ModelBannerHomePage> bannerHomePage){
        this.activity = activity;
        this.bannerHomePage = bannerHomePage;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Adapter_top_home(Activity activity, ArrayList<String> pic, String uri_banner){
        this.activity = activity;
        this.pic = pic;
        imageLoader = ImageLoader.getInstance();
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null banner list marks URL-list mode, so the count comes from pic; for example, three
        // URLs give three pages.
        if(bannerHomePage == null){
            return pic.size();
        }else{
            return bannerHomePage.size();
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check matches a
        // page to its object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.adapter__pager_item, container, false);


        setView(itemView, position);

        // The page must be added to the container here; destroyItem later removes this same view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setView(View v, final int position) {
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        if(bannerHomePage == null){
            Log.d("PIC",pic.get(position));
            if(imageView!=null) {
                imageLoader.displayImage(pic.get(position), imageView);
            }else {
                Toast.makeText(activity, "Null", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Banner mode loads the model's thumbnail with Glide into a
            // GlideDrawableViewBackgroundTarget that wraps the page's ImageView.
            Glide.with(activity) // replace with 'this' if it's in activity
                    .load(bannerHomePage.get(position).getThumbnail())
                    .fitCenter()
                    .into(new GlideDrawableViewBackgroundTarget(imageView));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the same URL as the page in URL-list mode, but in banner mode it
                // gets the model's getBanner value instead of the thumbnail.
                customDialog(bannerHomePage == null ? pic.get(position):bannerHomePage.get(position).getBanner());
            }
        });
    }

    /**
     * Inflates dialog_image into a new AlertDialog and has Glide load the URL, showing proload
     * while loading and on error. The image itself closes the dialog when tapped.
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
        // The only way this dialog's own code closes it is a tap on the image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
