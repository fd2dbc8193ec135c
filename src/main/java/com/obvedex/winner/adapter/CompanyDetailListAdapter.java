/*
 * Lists CompanyDetailNew pictures in a RecyclerView, one image per item. Items are appended by
 * addItem and dropped together by clear. Each ViewHolder attaches the shared click listener when
 * it is created, and onBindViewHolder tags the image with its position, so the listener can fetch
 * the item with getItem(tag). Holders copy the listener at construction, so setOnClickListener has
 * to run before the RecyclerView creates its holders.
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
import com.obvedex.winner.model.CompanyDetailNew;

import java.util.ArrayList;

public class CompanyDetailListAdapter extends RecyclerView.Adapter<CompanyDetailListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<CompanyDetailNew> companyDetailNews;
    private View.OnClickListener onClickListener;
    public CompanyDetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CompanyDetailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_company_detail_list,parent,false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CompanyDetailListAdapter.ViewHolder holder, int position) {

        Glide.with(context)
                .load(companyDetailNews.get(position).getCompanyPicture().get(position))
                .placeholder(R.drawable.proload)
                .error(R.drawable.proload)
                .into(holder.companyDetailImage);

        // The position tag is rewritten on every bind, so recycled holders report the row they
        // currently show.
        holder.companyDetailImage.setTag(position);

    }

    @Override
    public int getItemCount() {
        // No list exists before the first addItem, so the adapter shows nothing until then.
        return companyDetailNews == null ? 0 : companyDetailNews.size();
    }

    /**
     * Does nothing if no item was ever added; otherwise it empties the list and refreshes all
     * rows.
     */
    public void clear() {
        if (companyDetailNews != null) {
            companyDetailNews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the list on first use and appends without calling notifyDataSetChanged, unlike
     * clear.
     */
    public void addItem(CompanyDetailNew item) {
        if (companyDetailNews == null) {
            companyDetailNews = new ArrayList<CompanyDetailNew>();
        }
        companyDetailNews.add(item);
    }

    /**
     * Reaches only holders created after this call.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView companyDetailImage;
        public ViewHolder(View itemView) {
            super(itemView);

            companyDetailImage = (ImageView) itemView.findViewById(R.id.companyDetailImage);
            // Reads the listener field now, so a later change does not affect this holder.
            companyDetailImage.setOnClickListener(onClickListener);

        }
    }

    /**
     * Returns the item for a tag read in the click listener, for example getItem(0) for the first
     * row.
     */
    public Object getItem(int position) {
        return companyDetailNews.get(position);
    }
}
