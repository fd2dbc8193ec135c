/*
 * Lists product albums in a RecyclerView, each card showing a cover picture loaded by Glide, the
 * album name and its picture count. ModelProductAlbumList items are appended through addItem into
 * a list created on first use, and clear empties it and refreshes the view. A single click
 * listener stored through onClickListener is attached to each card when its ViewHolder is created,
 * so it has to be set before the first rows are inflated. Each card's tag holds its row position,
 * which that listener can pass to getItem.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelProductAlbumList;

import java.util.ArrayList;

public class AdapterProductAlbumList extends RecyclerView.Adapter<AdapterProductAlbumList.ViewHolder> {

    private Context context;

    public AdapterProductAlbumList(Context context) {
        this.context = context;
    }

    /**
     * Null until the first addItem, which getItemCount reports as 0 rows.
     */
    private ArrayList<ModelProductAlbumList> modelProductAlbumLists = null;
    private View.OnClickListener onClickListener;


    @Override
    public AdapterProductAlbumList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_album_list, parent, false);
        AdapterProductAlbumList.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterProductAlbumList.ViewHolder holder, int position) {
        // Loads the album cover, with proload shown while loading and on failure, and no fade on
        // recycled cards.
        Glide.with(context).load(modelProductAlbumLists.get(position).getPicturePath()).placeholder(R.drawable.proload).dontAnimate().error(R.drawable.proload).into(holder.productAlbumListImageView);
        holder.nameLabel.setText(modelProductAlbumLists.get(position).getAlbumName());
        holder.numberLabel.setText(modelProductAlbumLists.get(position).getPictureCount());
        // Refreshed per bind so a recycled card reports its current row to the shared listener.
        holder.cardView.setTag(position);
        if(modelProductAlbumLists.size() == 0){
            holder.nothingAlbumLabel.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView productAlbumListImageView;
        private TextView nameLabel, numberLabel,nothingAlbumLabel;
        private CardView cardView;
        public ViewHolder(View itemView) {
            super(itemView);
            productAlbumListImageView = (ImageView) itemView.findViewById(R.id.product_album_list_imageview);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            numberLabel = (TextView) itemView.findViewById(R.id.numberLabel);
            nothingAlbumLabel = (TextView) itemView.findViewById(R.id.nothingAlbumLabel);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            // Captures whatever listener is set at this moment; holders created earlier keep the
            // old one.
            cardView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return modelProductAlbumLists == null ? 0 : modelProductAlbumLists.size();
    }

    /**
     * Appends without notifying; rows appear after a notify call.
     */
    public void addItem(ModelProductAlbumList item) {
        if (modelProductAlbumLists == null) {
            modelProductAlbumLists = new ArrayList<ModelProductAlbumList>();
        }
        modelProductAlbumLists.add(item);
    }

    /**
     * No-op when the list was never created.
     */
    public void clear() {
        if (modelProductAlbumLists != null) {
            modelProductAlbumLists.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Throws a NullPointerException if nothing was added yet, and IndexOutOfBoundsException for a
     * bad position.
     */
    public Object getItem(int position) {
        return modelProductAlbumLists.get(position);
    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
