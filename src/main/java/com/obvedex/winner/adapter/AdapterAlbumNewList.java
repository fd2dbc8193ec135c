/*
 * Binds album entries, each with a cover image, name and picture count, to cards in a
 * RecyclerView. Items come in through addItem and leave through removeItem or clear; only clear
 * notifies the view, so callers of the other two must notify themselves. Each card carries its
 * position as a tag and shares one click listener, which must be set before holders are created,
 * so the listener can look up the album via getItem.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelAlbumList;

import java.util.ArrayList;

public class AdapterAlbumNewList extends RecyclerView.Adapter<AdapterAlbumNewList.ViewHolder> {
    private ArrayList<ModelAlbumList> modelAlbumList = null;
    private View.OnClickListener onClickListener;
    private Context context;

    public AdapterAlbumNewList(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips binding when the list is empty; a null list never reaches here because
        // getItemCount then reports zero.
        if(modelAlbumList.size() != 0) {
            Glide.with(context).load(modelAlbumList.get(position).getPicturePath())
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(holder.imageView);
            holder.nameLabel.setText(modelAlbumList.get(position).getAlbumName());
            // The tag is what the shared click listener reads to find the tapped album.
            holder.cardView.setTag(position);
            holder.countLabel.setText(modelAlbumList.get(position).getPictureCount());
            Log.d("NAme",modelAlbumList.get(position).getAlbumName());
        }
    }

    @Override
    public int getItemCount() {
        return modelAlbumList == null ? 0 : modelAlbumList.size();
    }

    public void addItem(ModelAlbumList listAlbum) {
        if(modelAlbumList == null) modelAlbumList = new ArrayList<>();
        modelAlbumList.add(listAlbum);
    }

    /**
     * Creates an empty list when none exists, so calling this before any add throws
     * IndexOutOfBoundsException rather than NullPointerException. Positions after the removed one
     * shift down by one.
     */
    public void removeItem(int position) {
        if(modelAlbumList == null) modelAlbumList = new ArrayList<>();
        modelAlbumList.remove(position);
    }

    public void clear() {
        if (modelAlbumList != null)
        {
            modelAlbumList.clear();
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        return modelAlbumList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView nameLabel;
        private CardView cardView;
        private TextView countLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageAlbum);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            countLabel = (TextView) itemView.findViewById(R.id.countLabel);
            // Copies whichever listener is set at construction time, so onClickListener must be
            // called before the RecyclerView creates holders.
            cardView.setOnClickListener(onClickListener);
        }
    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    @Override
    public long getItemId(int position) {

        // indexOf uses equals, so the result is position unless an earlier element equals this
        // one; with albums A, B, A, position 2 yields 1.
        int index = modelAlbumList.indexOf(modelAlbumList.get(position));
        if(index == -1) return -2;
        return index;
    }
}
