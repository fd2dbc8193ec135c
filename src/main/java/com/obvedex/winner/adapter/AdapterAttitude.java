/*
 * Binds a list of attitude entries, passed in at construction, to rows of a RecyclerView, each
 * showing a Glide-loaded thumbnail, a name and a date. The adapter never changes the list; the
 * caller owns it and must notify the adapter after changing it.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelAttitude;

import java.util.ArrayList;

public class AdapterAttitude extends RecyclerView.Adapter<AdapterAttitude.ViewHolder>
{
    private Activity mActivity;
    private ArrayList<ModelAttitude> modelAttitudes;

    public AdapterAttitude(Activity mActivity, ArrayList<ModelAttitude> modelAttitudes)
    {
        this.mActivity = mActivity;
        // Stored by reference, and getItemCount reads its size directly, so the list must not be
        // null.
        this.modelAttitudes = modelAttitudes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates from the parent's context, while image loads use the Activity so Glide ties its
        // requests to that Activity's lifecycle.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attitude, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The loading drawable shows both while the thumbnail loads and when it fails; dontAnimate
        // stops a fade when the image swaps in.
        Glide.with(mActivity).load(modelAttitudes.get(position).getAttitude_thumbnail())
                .dontAnimate()
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload).into(holder.imageView_product_detail_video);
        holder.video_name.setText(modelAttitudes.get(position).getAttitude_name());
        holder.video_date.setText(modelAttitudes.get(position).getAttitude_date());
    }

    @Override
    public long getItemId(int position)
    {
        // Delegates to RecyclerView.Adapter, which returns NO_ID, so rows carry no stable IDs.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount()
    {
        return modelAttitudes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imageView_product_detail_video;
        private TextView video_name;
        private TextView video_date;
        private TextView video_description;
        private ImageView imageView_tagnew;

        public ViewHolder(View itemView)
        {
            super(itemView);
            imageView_product_detail_video = (ImageView) itemView.findViewById(R.id.imageView_product_detail_video);
            video_name = (TextView) itemView.findViewById(R.id.textView_video_name);
            video_date = (TextView) itemView.findViewById(R.id.textView_video_date);
            video_description = (TextView) itemView.findViewById(R.id.textView_video_description);
            imageView_tagnew = (ImageView) itemView.findViewById(R.id.imageView_tagnew);
        }
    }
}
