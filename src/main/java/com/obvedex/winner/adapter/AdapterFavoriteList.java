/*
 * Shows favorite products as a list of thumbnail images, each loaded with Glide and tagged with
 * its position. Items arrive through addItem and are dropped together by clear. A single click
 * listener, which must be set before holders are built, goes on every image so it can read the tag
 * and fetch the product with getItem.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelProductList;

import java.util.ArrayList;

public class AdapterFavoriteList extends RecyclerView.Adapter<AdapterFavoriteList.ViewHolder> {
    private ArrayList<ModelProductList> modelProductList = null;
    private View.OnClickListener onClickListener = null;
    private Activity mActivity;
    public AdapterFavoriteList(Activity mActivity)
    {
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Cancels any load still pending for a recycled view, so a slow image for an earlier row
        // cannot land on this one.
        Glide.clear(holder.imageView_product);
        Glide.with(mActivity)
                .load(modelProductList.get(position).getThumbnail())
                .error(R.drawable.proload)
                .dontAnimate()
                .placeholder(R.drawable.proload).
                        into(holder.imageView_product);
        holder.imageView_product.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return modelProductList == null ? 0 : modelProductList.size();
    }

    /**
     * Does not notify; callers must call notifyDataSetChanged after adding for the new rows to
     * show.
     */
    public void addItem(ModelProductList item) {
        if (modelProductList == null) modelProductList = new ArrayList<>();
        modelProductList.add(item);
    }

    public void clear() {
        if (modelProductList != null) {
            modelProductList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Throws NullPointerException until addItem has run at least once, since the list starts null.
     */
    public Object getItem(int position) {
        return modelProductList.get(position);
    }

    /**
     * Each ViewHolder copies the listener when constructed, so holders built before this call keep
     * the earlier one.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private ImageView imageView_product;

        public ViewHolder(View itemView) {

            super(itemView);
            imageView_product = (ImageView) itemView.findViewById(R.id.imageView_product);
            imageView_product.setOnClickListener(onClickListener);
        }
    }
}
