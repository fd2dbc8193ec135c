/*
 * Shows product thumbnails in a RecyclerView, one image per ModelProductList entry. The adapter
 * starts with the entries passed to its constructor and grows through addProduct, which appends a
 * page and tells the RecyclerView exactly which range was inserted. Binding cancels any earlier
 * Glide request on the recycled ImageView before loading the new thumbnail.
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

/**
 * Keeps its own copy of the caller's list, so the caller may add a page to its list as well.
 */
public class AdapterProduct extends RecyclerView.Adapter<AdapterProduct.ViewHolder> {
    private ArrayList<ModelProductList> modelProductList = null;
    private Activity mActivity;


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView_product;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView_product = (ImageView) itemView.findViewById(R.id.imageView_product);
        }
    }

    /**
     * Example: with 20 items and a page of 10, the list grows to 30 and rows 20 to 29 are
     * announced. An empty page inserts nothing, and a null page throws.
     */
    public void addProduct(ArrayList<ModelProductList> productList) {
        modelProductList.addAll(productList);
        // new items start right after the previous end of the list
        notifyItemRangeInserted(modelProductList.size() - productList.size(), productList.size());
    }

    public AdapterProduct(Activity activity, ArrayList<ModelProductList> modelProductList) {
        this.mActivity = activity;
        this.modelProductList = new ArrayList<>(modelProductList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the parent's context, not from mActivity, and left unattached so
        // RecyclerView can attach it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Cancels any load still pending from the row's previous position, so a late image can't
        // land on the recycled view.
        Glide.clear(holder.imageView_product);
        Glide.with(mActivity)
                .load(modelProductList.get(position).getThumbnail())
                .error(R.drawable.proload)
                .dontAnimate()
                .placeholder(R.drawable.proload)
                .into(holder.imageView_product);
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base class, which returns NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return modelProductList.size();
    }
}
