/*
 * Lists album pictures in a RecyclerView, one card per ModelNewsAlbumPictureList, with Glide
 * loading each picture path into the card's image. Pictures are appended through addItem, counted
 * as zero until the first one, and removed together by clear, which also refreshes the view. Each
 * card is tagged with its position during binding and wired at creation to the listener stored by
 * onClickListener, so that listener must be registered before the first rows are inflated.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelNewsAlbumPictureList;

import java.util.ArrayList;

public class AdapterNewsAlbumPictureList extends RecyclerView.Adapter<AdapterNewsAlbumPictureList.ViewHolder> {

    private Context context;

    public AdapterNewsAlbumPictureList(Context context) {
        this.context = context;
    }

    private ArrayList<ModelNewsAlbumPictureList> modelNewsAlbumPictureLists;
    private View.OnClickListener onClickListener;

    @Override
    public AdapterNewsAlbumPictureList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_album_picture, parent, false);
        AdapterNewsAlbumPictureList.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterNewsAlbumPictureList.ViewHolder holder, int position) {
        // The proload drawable covers both the loading time and a failed load; dontAnimate avoids
        // a fade on recycled cards.
        Glide.with(context).load(modelNewsAlbumPictureLists.get(position).getPicturePath())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(holder.newsPictureList);
        // Rewritten on every bind so the shared listener gets the card's current row, not a stale
        // one from recycling.
        holder.cardView.setTag(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView newsPictureList;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            newsPictureList = (ImageView) itemView.findViewById(R.id.pictureImageView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            // Reads the listener once, when the holder is built; later onClickListener calls don't
            // reach it.
            cardView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return modelNewsAlbumPictureLists == null ? 0 : modelNewsAlbumPictureLists.size();
    }

    /**
     * Skips the refresh when nothing was ever added.
     */
    public void clear() {
        if (modelNewsAlbumPictureLists != null) {
            modelNewsAlbumPictureLists.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without notifying, so the grid shows the item only after a notify call.
     */
    public void addItem(ModelNewsAlbumPictureList modelNewsAlbumPictureList) {
        if (modelNewsAlbumPictureLists == null) {
            modelNewsAlbumPictureLists = new ArrayList<ModelNewsAlbumPictureList>();
        }
        modelNewsAlbumPictureLists.add(modelNewsAlbumPictureList);
    }

    public Object getItem(int position) {
        return modelNewsAlbumPictureLists.get(position);
    }
    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
