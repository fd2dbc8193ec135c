/*
 * Shows a product's detail screen from values packed into the arguments by newInstance: a
 * thumbnail, name, HTML description, price, pv and nv labels, and a picture pager with a circle
 * indicator. onCreateView inflates the layout, initWidget copies the arguments into fields, init
 * binds the views and formats the labels, and setDetail loads the thumbnail, the description and
 * the pager. Tapping the thumbnail opens a dialog with the same image, and tapping a pager image
 * opens the full-screen album with the picture list, the tapped index and the product id.
 */
package com.obvedex.winner.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.activity.ProductFullScreenAlbumActivity;
import com.obvedex.winner.adapter.Adapter_top_product;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProductDetailFragment extends Fragment {


    private View view = null;
    private RecyclerView recyclerView = null;
    private ImageView imageViewThumbnail = null;
    private TextView textViewName = null;
    private WebView textViewDescription = null;
    private LinearLayout linearLayout_product_detail = null;
    private LinearLayout all_video = null;
    private String link_share = null;
    private String function = "productFavoriteAdd";
    private ViewPager mViewPager = null;
    private ArrayList<String> picture;
    private String thumbnail;
    private String des;
    private String name;
    private String nv;
    private String price;
    private String pv;
    /**
     * Holds the value stored under KEY_ID, the id argument of newInstance. It is passed to the
     * full-screen album as key_id.
     */
    private String pictureId;

    private Menu menu;
    private LinearLayout linearLayout001;
    private static final String KEY_NAME = "key_name";
    private static final String KEY_DES = "key_des";
    private static final String KEY_PICTURE = "key_picture";
    private static final String KEY_THUMBNAIL = "key_thumbnail";
    private static final String KEY_PRICE = "key_price";
    private static final String KEY_PV = "key_pv";
    private static final String KEY_NV = "key_nv";
    private static final String KEY_ID = "key_id";
    private String idProduct;


    /**
     * Each value goes into the argument bundle under its own key, which initWidget reads back when
     * the view is created.
     */
    public static ProductDetailFragment newInstance(String name, String des, ArrayList<String> picture, String thumbnail,
                                                    String price, String pv, String nv, String id) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();

        args.putString(KEY_NAME, name);
        args.putString(KEY_DES, des);
        args.putStringArrayList(KEY_PICTURE, picture);
        args.putString(KEY_THUMBNAIL, thumbnail);
        args.putString(KEY_PRICE, price);
        args.putString(KEY_PV, pv);
        args.putString(KEY_NV, nv);
        args.putString(KEY_ID, id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("ProductDetailFragment", "00122");


        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.content_product_detail, container, false);
        // initWidget must run first, because init formats the labels from price, pv and nv, and
        // setDetail uses thumbnail, des and picture.
        initWidget();
        init();
        setDetail();
        return view;
    }

    /**
     * Only reads the arguments into fields and binds no widgets. With no arguments, every field
     * stays null.
     */
    private void initWidget() {

        if (getArguments() != null) {
            picture = new ArrayList<String>();
            name = getArguments().getString(KEY_NAME);
            des = getArguments().getString(KEY_DES);
            picture = getArguments().getStringArrayList(KEY_PICTURE);
            thumbnail = getArguments().getString(KEY_THUMBNAIL);
            price = getArguments().getString(KEY_PRICE);
            pv = getArguments().getString(KEY_PV);
            nv = getArguments().getString(KEY_NV);
            pictureId = getArguments().getString(KEY_ID);
        }
    }

    private void init() {


        imageViewThumbnail = (ImageView) view.findViewById(R.id.imageView_thumbnail);
        textViewName = (TextView) view.findViewById(R.id.textView_name);
        textViewDescription = (WebView) view.findViewById(R.id.textView_description);
        linearLayout001 = (LinearLayout) view.findViewById(R.id.linearLayout001);


        //set WebView
        textViewDescription.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript is enabled for the HTML description. Wide viewport together with overview
        // mode scales the page to fit the view's width. Setting a WebViewClient makes links load
        // inside this WebView instead of being handed to another app.
        textViewDescription.getSettings().setJavaScriptEnabled(true);
        textViewDescription.getSettings().setUseWideViewPort(true);
        textViewDescription.getSettings().setLoadWithOverviewMode(true);
        textViewDescription.setWebViewClient(new WebViewClient());



        linearLayout_product_detail = (LinearLayout) view.findViewById(R.id.linearLayout_product_detail);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        TextView priceLabel = (TextView) view.findViewById(R.id.titleLabel1);
        // Each label is formatted by inserting its value into the string resource's placeholder; a
        // null value is printed as "null".
        priceLabel.setText(getString(R.string.product_detail_price, price));
        TextView pvLabel = (TextView) view.findViewById(R.id.titleLabel2);
        pvLabel.setText(getString(R.string.product_detail_pv, pv));
        TextView nvLabel = (TextView) view.findViewById(R.id.titleLabel3);
        nvLabel.setText(getString(R.string.product_detail_nv, nv));


    }

    private void setDetail() {


        // The thumbnail is loaded without animation and shows proload until the image arrives.
        Glide.
                with(this).
                load(thumbnail).
                dontAnimate().
                placeholder(R.drawable.proload).
                into(imageViewThumbnail);

        // An empty description hides linearLayout001. The name is set only in the else branch, so
        // it stays unset whenever the description is empty.
        if (des.equalsIgnoreCase("") || des.isEmpty()) {
            linearLayout001.setVisibility(View.GONE);
        } else {
            textViewDescription.loadDataWithBaseURL(null, des, "text/html", "UTF-8", null);
            Log.d("ProductDetail", des);
            textViewName.setText(name);
        }









        imageViewThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog(thumbnail);

            }
        });
        settingpage(picture);
    }

    /**
     * The view is set on the dialog before show() so the image appears on first display. proload
     * serves as both placeholder and error image, and tapping the image dismisses the dialog.
     */
    private void customDialog(String url) {

        View deleteDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog deleteDialog = builder.create();
        deleteDialog.setView(deleteDialogView);
        ImageView imageView = (ImageView) deleteDialogView.findViewById(R.id.imageView_dialog);
        Glide.with(this).load(url).dontAnimate().placeholder(R.drawable.proload).error(R.drawable.proload).into(imageView);
        deleteDialog.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * pic is final so the click listener can capture it. The adapter is set before the indicator
     * is bound, because CirclePageIndicator needs a pager that already has an adapter.
     */
    private void settingpage(final ArrayList<String> pic) {
        Adapter_top_product pageAdapter = new Adapter_top_product(getActivity(), pic, null);
        mViewPager.setAdapter(pageAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        indicator.setSnap(true);

        pageAdapter.onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.imageView) {
                    Intent intent = new Intent(getActivity(),
                            ProductFullScreenAlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped image's tag carries its page index and is unboxed here, so the
                    // adapter must tag each image with an Integer.
                    int position = (int) v.getTag();
                    bundle.putSerializable("Pic", pic);
                    intent.putExtra("position", position);
                    intent.putExtra("key_id", pictureId);
                    Log.d("ProductDetailFragment", pictureId);


                    // Merges the "Pic" list into the extras next to position and key_id, so the
                    // activity receives all three in one intent.
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });

    }

}
