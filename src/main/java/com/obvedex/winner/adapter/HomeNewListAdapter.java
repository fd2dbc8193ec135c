/*
 * Shows news rows in a RecyclerView. Each row holds an id, name, description, date and thumbnail,
 * plus a marker that is visible while the item is unread. Rows are appended by addItem and dropped
 * together by clear. Each ViewHolder attaches the shared listener to its card when created, and
 * onBindViewHolder tags the card with its position, so the listener can fetch the item with
 * getItem(tag). Holders copy the listener at construction, so onClickListener must be called
 * before the RecyclerView creates them.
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
import com.obvedex.winner.model.HomeNewList;

import java.util.ArrayList;

public class HomeNewListAdapter extends RecyclerView.Adapter<HomeNewListAdapter.ViewHolder> {

    private View.OnClickListener onClickListener;
    private Context context;
    private ArrayList<HomeNewList> homeNewList;

    public HomeNewListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_home_new_list, parent,false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvId.setText(homeNewList.get(position).getHomeNewsId());

        holder.tvName.setText(homeNewList.get(position).getHomeNewsName());
        // The name label carries the position tag too, alongside the card.
        holder.tvName.setTag(position);

        holder.tvDescription.setText(homeNewList.get(position).getHomeNewsDescription());
        holder.tvDate.setText(homeNewList.get(position).getHomeNewsDate());

        // proload shows while loading and on error, and dontAnimate avoids a transition on
        // recycled rows.
        Glide.with(context)
                .load(homeNewList.get(position).getHomeNewsThumbnail())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(holder.iconImage);

       // Only a read flag of "0" shows the rim; any other value hides it, and a null flag would
       // throw here. Both branches set visibility because a recycled holder keeps whatever the
       // previous row left.
       if(homeNewList.get(position).getHomeNewsIsRead().equalsIgnoreCase("0")){
            holder.imageRim.setVisibility(View.VISIBLE);
       }else{
           holder.imageRim.setVisibility(View.GONE);
       }

        // The card's tag is what the shared click listener reads to find the row.
        holder.containerLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        // No list exists until addItem first runs, so the count starts at zero.
        return homeNewList == null ? 0 : homeNewList.size();
    }

    /**
     * Creates the list on first use and appends without calling notifyDataSetChanged, unlike
     * clear.
     */
    public void addItem(HomeNewList item) {
        if (homeNewList == null) {
            homeNewList = new ArrayList<HomeNewList>();
        }
        homeNewList.add(item);
    }

    /**
     * Does nothing if no item was ever added; otherwise it empties the list and refreshes.
     */
    public void clear() {
        if (homeNewList != null) {
            homeNewList.clear();
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        return homeNewList.get(position);
    }

    /**
     * Reaches only holders created after this call.
     */
    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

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
            // The whole card is the tap target, and it takes the listener value current at
            // construction.
            containerLayout.setOnClickListener(onClickListener);
            imageRim = (ImageView)itemView.findViewById(R.id.ImageRim);

        }
    }
}
