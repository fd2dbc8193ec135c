/*
 * Feeds a RecyclerView with room entries, each row showing a picture loaded through Glide and a
 * room name. Callers fill it with addItem, which creates the backing list on first use but does
 * not refresh the view, then refresh it themselves; clear empties the list and refreshes. One
 * click listener, set through setOnClickListener, is attached to each row's layout when the row's
 * holder is built. The row position is stored as that layout's tag so the listener can tell which
 * entry was tapped.
 */
package com.obvedex.winner.timeline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvedex.winner.R;
import com.obvedex.winner.timeline.model.ModelTimelineRoom;
import com.obvedex.winner.utility.MyLog;

import java.util.ArrayList;

public class AdapterTimelineRoom extends RecyclerView.Adapter<AdapterTimelineRoom.ViewHolder> {

    private Context context;
    private ArrayList<ModelTimelineRoom> modelTimelineRooms = null;
    private View.OnClickListener onClickListener;

    public AdapterTimelineRoom(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_time_line, parent, false);
        AdapterTimelineRoom.ViewHolder viewHolder = new AdapterTimelineRoom.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The proload drawable shows while loading and on failure; dontAnimate skips the fade so
        // reused rows don't flash, and ALL keeps both source and resized images in the disk cache.
        Glide.with(context).load(modelTimelineRooms.get(position).getPicture())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageTimeline);
        MyLog.MyLog("YOYOYOYOYOY11111",modelTimelineRooms.get(position).getPicture());

        holder.roomNameLabel.setText(modelTimelineRooms.get(position).getRoomName());
        // The tag holds the position at bind time and is rewritten whenever a row is reused;
        // listeners read it back as an Integer.
        holder.linearLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list, before any addItem, counts as zero rows.
        return (null == modelTimelineRooms ? 0 : modelTimelineRooms.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView roomNameLabel;
        private ImageView imageTimeline;
        private LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            roomNameLabel = (TextView) itemView.findViewById(R.id.roomNameLabel);
            imageTimeline = (ImageView) itemView.findViewById(R.id.imageTimeline);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            // The listener is read when the holder is built, so setOnClickListener has to run
            // before rows are created; holders built earlier keep the old value, possibly null.
            linearLayout.setOnClickListener(onClickListener);

        }
    }

    public void clear() {
        if (modelTimelineRooms != null) {
            modelTimelineRooms.clear();
            // Refreshes only when a list exists, since with no list nothing is shown.
            notifyDataSetChanged();
        }
    }

    public void addItem(ModelTimelineRoom timelineRoom) {
        if (modelTimelineRooms == null) {
            modelTimelineRooms = new ArrayList<ModelTimelineRoom>();
        }
        // No refresh here: after adding, callers must call notifyDataSetChanged or the new rows
        // won't appear.
        modelTimelineRooms.add(timelineRoom);

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The position must be in range, and addItem must have run at least once because the list
     * starts as null.
     */
    public Object getItem(int position) {
        return modelTimelineRooms.get(position);
    }
}
