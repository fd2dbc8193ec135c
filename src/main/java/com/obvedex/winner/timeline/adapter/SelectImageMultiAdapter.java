/*
 * Shows picked image Uris in a RecyclerView, each with a close button that drops that image from
 * the list. addItem grows the list without refreshing, and clear empties it and always refreshes.
 * getItems hands back the adapter's own list, so removals made through the close buttons are seen
 * by whoever holds it.
 */
package com.obvedex.winner.timeline.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvedex.winner.R;

import java.util.ArrayList;

public class SelectImageMultiAdapter extends RecyclerView.Adapter<SelectImageMultiAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Uri> imageUri;


    public SelectImageMultiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_multi_image, parent, false);
        SelectImageMultiAdapter.ViewHolder viewHolder = new SelectImageMultiAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(context).load(imageUri.get(position))
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.multiImage);

        // A new listener is set on each bind and captures that bind's position; the full refresh
        // after each removal rebinds every row, so the captured positions match the list again.
        holder.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by index shifts the later Uris down one.
                imageUri.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, before any addItem, counts as zero rows.
        return (null == imageUri ? 0 : imageUri.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView multiImage;
        private ImageView closeImage;

        public ViewHolder(View itemView) {
            super(itemView);
            multiImage = (ImageView) itemView.findViewById(R.id.multiImage);
            closeImage = (ImageView) itemView.findViewById(R.id.closeImage);
        }
    }

    public ArrayList<Uri> getItems() {
        // Returns the live list, not a copy, and null if nothing has been added yet.
        return imageUri;
    }

    public void addItem(Uri item) {
        if (imageUri == null) {
            imageUri = new ArrayList<Uri>();
        }
        imageUri.add(item);
    }

    public void clear() {
        if (imageUri != null) {
            imageUri.clear();
        }
        // Refreshes even when no list exists yet.
        notifyDataSetChanged();
    }
}
