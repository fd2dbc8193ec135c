/*
 * Feeds a RecyclerView with news rows built from ModelNewList items, each showing id, name,
 * description, date, a Glide-loaded thumbnail and a rim image that follows the read flag. Items
 * are appended through addItem into a list created on first use, and getItemCount reports zero
 * until then. The click listener must be registered through onClickListener before rows are
 * created, because each ViewHolder copies the field into its card when it is built. Binding tags
 * every card with its position, giving that single listener a row index it can pass to getItem.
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
import com.obvedex.winner.model.ModelNewList;

import java.util.ArrayList;

public class AdapterNewList extends RecyclerView.Adapter<AdapterNewList.ViewHolder> {
    private Context context = null;
    /**
     * Stays null until the first addItem; getItemCount treats null as an empty list.
     */
    private ArrayList<ModelNewList> modelNewLists = null;
    private View.OnClickListener onClickListener = null;

    public AdapterNewList(Context context) {
        this.context = context;
    }

    @Override
    public AdapterNewList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.item_news_list_new, parent, false);
        AdapterNewList.ViewHolder holder = new AdapterNewList.ViewHolder(convertView);

        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterNewList.ViewHolder holder, int position) {
        ModelNewList modelNewList = modelNewLists.get(position);
        holder.tvId.setText(modelNewList.getNewsId());
        holder.tvName.setText(modelNewList.getNewsName());
        holder.tvName.setTag(position);
        holder.tvDescription.setText(modelNewList.getNewsDescription());
        holder.tvDate.setText(modelNewList.getNewsDate());

        // The proload drawable shows while loading and again on failure; dontAnimate skips the
        // fade when a recycled row gets a new image.
        Glide.with(context).load(modelNewList.getNewsThumbnail())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(holder.iconImage);
        // An isRead of "0", in any case, marks the item unread and shows the rim; any other value
        // hides it. A null isRead throws a NullPointerException here.
        if (modelNewList.getIsRead().equalsIgnoreCase("0")){
            holder.imageRim.setVisibility(View.VISIBLE);
        }else {
            holder.imageRim.setVisibility(View.GONE);
        }
        // Reset on every bind, so a recycled card always carries the position it now shows rather
        // than its old one.
        holder.containerLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        return modelNewLists == null ? 0 : modelNewLists.size();
    }

    public Object getItem(int position) {
        return modelNewLists.get(position);
    }

    /**
     * Appends without notifying the RecyclerView, so new rows appear only after a notify call.
     */
    public void addItem(ModelNewList modelNewList) {
        if (modelNewLists == null) {
            modelNewLists = new ArrayList<ModelNewList>();
        }
        modelNewLists.add(modelNewList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvId = null;
        private ImageView iconImage = null;
        private TextView tvName = null;
        private TextView tvDescription = null;
        private TextView tvDate = null;
        private CardView containerLayout = null;
        private ImageView imageRim = null;

        public ViewHolder(View itemView) {
            super(itemView);
            tvId = (TextView) itemView.findViewById(R.id.idLabel);
            tvName = (TextView) itemView.findViewById(R.id.nameLabel);
            tvDescription = (TextView) itemView.findViewById(R.id.descriptionLabel);
            tvDate = (TextView) itemView.findViewById(R.id.dateLabel);
            iconImage = (ImageView) itemView.findViewById(R.id.iconImage);
            containerLayout = (CardView) itemView.findViewById(R.id.containerLayout);
            // The field is read once, here: a holder built before onClickListener(...) was called
            // keeps a null listener, and later calls don't reach existing holders.
            containerLayout.setOnClickListener(onClickListener);
            imageRim = (ImageView) itemView.findViewById(R.id.ImageRim);
        }

    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * Does nothing while the list was never created, so no refresh happens in that case.
     */
    public void clear() {
        if (modelNewLists != null) {
            modelNewLists.clear();
            notifyDataSetChanged();
        }
    }
}
