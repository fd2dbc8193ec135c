/*
 * Backs a RecyclerView of notification rows, each showing a title, a creation date and a rim image
 * that marks unread entries. ModelNewListNotification items are appended through addItem into a
 * list created on first use, and clear empties it and refreshes the view. One click listener,
 * stored through onClickListener, is attached to each card as its ViewHolder is built, so it must
 * be set before the first rows are inflated. Each card is tagged with its position, letting that
 * listener fetch the matching item with getItem.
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

import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelNewListNotification;

import java.util.ArrayList;

public class AdapterNewListNotification extends RecyclerView.Adapter <AdapterNewListNotification.ViewHolder>{

    private Context context;
    private final String TAG = "AdapterNewList";
    private View.OnClickListener onClickListener;

    public AdapterNewListNotification(Context context){
        this.context = context;

    }

    /**
     * Null until the first addItem; getItemCount reports 0 for that state.
     */
    private ArrayList<ModelNewListNotification> modelNewListNotifications;

    @Override
    public AdapterNewListNotification.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_newlist_notification,parent,false);
        AdapterNewListNotification.ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterNewListNotification.ViewHolder holder, int position) {
        ModelNewListNotification modelNewListNotification = modelNewListNotifications.get(position);
        holder.titleLabel.setText(modelNewListNotification.getTitle());
        holder.createdDateLabel.setText(modelNewListNotification.getCreatedDate());
        // Set on each bind so a recycled card carries the position of the row it now shows.
        holder.cardView.setTag(position);
        // "0" in any case shows the rim as unread; every other value hides it, and a null value
        // throws.
        if (modelNewListNotification.getIsRead().equalsIgnoreCase("0")){
            holder.imageRim.setVisibility(View.VISIBLE);
        }else {
            holder.imageRim.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return modelNewListNotifications == null ? 0 : modelNewListNotifications.size();
    }






    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView titleLabel;
        private TextView createdDateLabel;
        private ImageView imageRim;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleLabel = (TextView) itemView.findViewById(R.id.title_Label);
            createdDateLabel = (TextView) itemView.findViewById(R.id.created_date_Label);
            imageRim = (ImageView) itemView.findViewById(R.id.imageRim);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            // Copies the listener current at construction; setting a new one later doesn't affect
            // holders already made.
            cardView.setOnClickListener(onClickListener);
        }
    }

    public void clear() {
        if (modelNewListNotifications != null) {
            modelNewListNotifications.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * Only appends; the RecyclerView sees the new item after a notify call.
     */
    public void addItem(ModelNewListNotification listNotification) {
        if (modelNewListNotifications == null) {
            modelNewListNotifications = new ArrayList<ModelNewListNotification>();
        }
        modelNewListNotifications.add(listNotification);
    }

    public void onClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Throws a NullPointerException before the first addItem, since the list is still null, and
     * IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public Object getItem(int position) {
        return modelNewListNotifications.get(position);
    }
}
