/*
 * Lists MargetingDetailNew pictures in a RecyclerView, one image per item. Items are appended by
 * addItem and removed together by clear. Each ViewHolder attaches the shared click listener at
 * creation, and onBindViewHolder tags the image with its position, so the listener can call
 * getItem(tag) to reach the item. Holders copy the listener when built, so setOnClickListener must
 * run before the RecyclerView creates them.
 */
package com.obvedex.winner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.MargetingDetailNew;

import java.util.ArrayList;

public class MargetingDetailListAdapter extends RecyclerView.Adapter<MargetingDetailListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<MargetingDetailNew> margetingDetailNew;
    private View.OnClickListener onClickListener;

    public MargetingDetailListAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_margeting_detail_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MargetingDetailListAdapter.ViewHolder holder, int position) {
        Glide.with(context)
                .load(margetingDetailNew.get(position).getMargetingPicture().get(position))
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .into(holder.margetingDetailListImage);

        // The tag is reset on every bind, so a recycled holder always reports its current row.
        holder.margetingDetailListImage.setTag(position);

    }

    @Override
    public int getItemCount() {
        // Zero items until addItem has created the list.
        return margetingDetailNew == null ? 0 : margetingDetailNew.size();
    }

    /**
     * Does nothing before the first addItem; otherwise it empties the list and refreshes every
     * row.
     */
    public void clear() {
        if (margetingDetailNew != null) {
            margetingDetailNew.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the list on first use and appends without calling notifyDataSetChanged, unlike
     * clear.
     */
    public void addItem(MargetingDetailNew item) {
        if (margetingDetailNew == null) {
            margetingDetailNew = new ArrayList<MargetingDetailNew>();
        }
        margetingDetailNew.add(item);
    }


    /**
     * Affects only holders created after this call.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Used with the tag from a click, for example getItem(3) for the fourth row.
     */
    public Object getItem(int position) {
        return margetingDetailNew.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView margetingDetailListImage;

        public ViewHolder(View itemView) {
            super(itemView);
            margetingDetailListImage = (ImageView) itemView.findViewById(R.id.margetingDetailListImage);
            // Takes the listener as it is at construction; later changes to the field do not reach
            // this holder.
            margetingDetailListImage.setOnClickListener(onClickListener);
        }
    }
}
