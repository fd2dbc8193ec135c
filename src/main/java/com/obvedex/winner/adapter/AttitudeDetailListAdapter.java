/*
 * Shows AttitudeDetail pictures in a RecyclerView, one image per item. Items are appended by
 * addItem and removed all at once by clear. Each ViewHolder attaches the shared click listener
 * when it is created, and onBindViewHolder tags the image with its position, so the listener can
 * fetch the item with getItem(tag). Because holders copy the listener field at construction,
 * setOnClickListener must run before the RecyclerView creates them.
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
import com.obvedex.winner.model.AttitudeDetail;

import java.util.ArrayList;

public class AttitudeDetailListAdapter extends RecyclerView.Adapter<AttitudeDetailListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AttitudeDetail> attitudeDetails;
    private View.OnClickListener onClickListener;

    public AttitudeDetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_att_detail_list,parent,false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Glide.with(context)
                .load(attitudeDetails.get(position).getPicture().get(position))
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .into(holder.attitudeDetailImage);

        // A recycled holder gets a new tag on each bind, so the tag always matches the row
        // currently shown.
        holder.attitudeDetailImage.setTag(position);
    }

    @Override
    public int getItemCount() {
        // No list exists until the first addItem, so until then the adapter reports zero items.
        return attitudeDetails == null ? 0 : attitudeDetails.size();
    }
    public Object getItem(int position){
        return attitudeDetails.get(position);
    }

    /**
     * Does nothing if no item was ever added; otherwise it empties the list and refreshes every
     * row.
     */
    public void clear(){
        if(attitudeDetails != null){
            attitudeDetails.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the list on first use and appends without calling notifyDataSetChanged, unlike
     * clear.
     */
    public void addItem(AttitudeDetail item){
        if(attitudeDetails == null){
            attitudeDetails = new ArrayList<AttitudeDetail>();
        }
        attitudeDetails.add(item);
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView attitudeDetailImage;

        public ViewHolder(View itemView) {
            super(itemView);

            attitudeDetailImage = (ImageView) itemView.findViewById(R.id.attitudeDetailImage);

            // Copies whatever listener is set at this moment; later setOnClickListener calls do
            // not reach this holder.
            attitudeDetailImage.setOnClickListener(onClickListener);
        }
    }
}
