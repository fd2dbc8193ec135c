/*
 * Fills one card layout with either news or music entries, choosing the source by whether the news
 * list is null: the three-argument constructor can supply music, the two-argument one news only.
 * Each bind loads a thumbnail with Glide and sets name, date and description, and for news shows a
 * "new" tag until a saved preference marks that news id as read. Both lists belong to the caller
 * and are read by reference.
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
import com.obvedex.winner.model.ModelMusicList;
import com.obvedex.winner.model.ModelNews;
import com.obvedex.winner.utility.Utility;

import java.util.ArrayList;

public class AdapterCompanyPageNews extends RecyclerView.Adapter<AdapterCompanyPageNews.ViewHolder>
{
    private Activity mActivity;
    private ArrayList<ModelNews> modelNewses;
    private ArrayList<ModelMusicList> modelMusicLists;

    public AdapterCompanyPageNews(Activity mActivity, ArrayList<ModelNews> modelNewses, ArrayList<ModelMusicList> modelMusicLists)
    {
        this.mActivity = mActivity;
        this.modelNewses = modelNewses;
        this.modelMusicLists = modelMusicLists;
    }

    /**
     * Leaves the music list null, so the news list must be non-null here or getItemCount and
     * binding fail.
     */
    public AdapterCompanyPageNews(Activity mActivity, ArrayList<ModelNews> modelNewses)
    {
        this.mActivity = mActivity;
        this.modelNewses = modelNewses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_news, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The null test on modelNewses picks the source for every field; a non-null news list wins
        // even when a music list was also given.
        Glide.with(mActivity)
                .load(modelNewses == null ? modelMusicLists.get(position).getMusic_thumbnil() : modelNewses.get(position).getNews_thumbnail())
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload).into(holder.imageView_product_detail_video);
        holder.video_name.setText(modelNewses == null ? modelMusicLists.get(position).getMusic_name() : modelNewses.get(position).getNews_name());
        holder.video_date.setText(modelNewses == null ? modelMusicLists.get(position).getMusic_date() : modelNewses.get(position).getNews_date());
        holder.video_description.setText(modelNewses == null ? modelMusicLists.get(position).getMusic_description() : modelNewses.get(position).getNews_description());
        // Example: for news id "45" the key is "01245", and the tag hides only when that stored
        // value equals "45", ignoring case. In music mode modelNewses.get throws
        // NullPointerException, which is swallowed, so the tag keeps the visibility it had from
        // the layout or an earlier bind.
        try {
            // show the "new" tag until this news id has been stored as read
            if (!Utility.loadSavedPreferences(mActivity, "012" + modelNewses.get(position).getNews_id()).equalsIgnoreCase(modelNewses.get(position).getNews_id())) {
                holder.imageView_tagnew.setVisibility(View.VISIBLE);
            } else {
                holder.imageView_tagnew.setVisibility(View.GONE);
            }
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount()
    {
        // Uses the same null test as binding, so the count matches the list that onBindViewHolder
        // reads.
        return modelNewses == null ? modelMusicLists.size() : modelNewses.size();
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
