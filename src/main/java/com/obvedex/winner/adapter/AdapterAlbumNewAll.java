/*
 * Shows album thumbnails in a RecyclerView, loading each image with Glide from the item's picture
 * path and tagging each card with its adapter position. Items are appended with addItem and
 * removed all at once with clear. One shared click listener is attached to every card when its
 * holder is created, so the listener can read the tag and fetch the item through getItem.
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
import com.obvedex.winner.model.ModelAlbumAll;

import java.util.ArrayList;

public class AdapterAlbumNewAll extends RecyclerView.Adapter<AdapterAlbumNewAll.ViewHolder> {
    private final Context context;
    /**
     * Created lazily by addItem and null until the first add, which getItemCount reports as zero
     * items.
     */
    private ArrayList<ModelAlbumAll> modelAlbumAll;
    private View.OnClickListener onClickListener;

    public AdapterAlbumNewAll(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_all, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(modelAlbumAll.get(position).getPicturePath())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(holder.imageView);
        holder.cardView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return modelAlbumAll == null ? 0 : modelAlbumAll.size();
    }

    /**
     * Notifies only when the list exists; on an adapter that was never filled it does nothing.
     */
    public void clear() {
        if (modelAlbumAll != null)
        {
            modelAlbumAll.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the RecyclerView, so a caller adding items must call notifyDataSetChanged
     * afterwards for them to appear.
     */
    public void addItem(ModelAlbumAll albumAll){
        if(modelAlbumAll == null) modelAlbumAll = new ArrayList<>();
        modelAlbumAll.add(albumAll);
    }

    /**
     * Must be called before the first holder is created, because each ViewHolder copies the
     * listener at construction; holders built earlier keep the old or null listener.
     */
    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageAlbumAll);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Throws NullPointerException until addItem has run at least once, since the list starts null.
     */
    public Object getItem(int position) {
        return modelAlbumAll.get(position);
    }
}
