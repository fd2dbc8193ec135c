/*
 * Lists video files from local storage, showing each file's saved video details rather than
 * anything read from the file itself. Binding starts a thread that takes the file name from the
 * path, reads that name's JSON from preferences and parses it with getProductVideoDetail, then
 * posts to the UI thread to fill the thumbnail, name, date and description. The file list is the
 * caller's and is read by reference from both the worker threads and getItemCount.
 */
package com.obvedex.winner.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvedex.winner.R;
import com.obvedex.winner.model.ModelProductVideoDetail;
import com.obvedex.winner.utility.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterFileAll extends RecyclerView.Adapter<AdapterFileAll.ViewHolder>
{
    private Activity mActivity;
    private ArrayList<File> modelFile;

    public AdapterFileAll(Activity activity, ArrayList<File> modelFiles)
    {
        this.mActivity = activity;
        this.modelFile = modelFiles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_detail_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new thread starts on every bind, including rebinds of the same row while scrolling, so
        // several loads for one holder can be in flight at once; the position check on the UI
        // thread discards those for a row the holder no longer shows.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String path = modelFile.get(position).getPath();
                        // Keeps everything after the last slash: "/storage/videos/clip.mp4" gives
                        // "clip.mp4" and so the key "019clip.mp4"; a path with no slash gives
                        // lastIndexOf -1, so the whole path is used.
                        String fileName =path.substring(path.lastIndexOf('/') + 1, path.length());
                        // video details are stored as JSON under "019" + file name
                        String json = Utility.loadSavedPreferences(mActivity,"019"+fileName);
                        // Null when the JSON cannot be parsed; the UI step then hits a
                        // NullPointerException that is swallowed, leaving the holder's previous
                        // content in place.
                        final ModelProductVideoDetail modelProductVideoDetail = getProductVideoDetail(json);
                        // Views may only be touched on the main thread, hence the hop back through
                        // runOnUiThread after the background read.
                        mActivity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // A holder rebound to another row meanwhile keeps that row's details.
                                        if (holder.getLayoutPosition() != position) return;
                                        try {
                                            Glide.with(mActivity)
                                                    .load(modelProductVideoDetail.getVideo_thumbnail())
                                                    .error(R.drawable.proload)
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.proload)
                                                    .into(holder.imageView_product_detail_video);
                                            holder.video_name.setText(modelProductVideoDetail.getVideo_name());
                                            holder.video_date.setText(modelProductVideoDetail.getVideo_date());
                                            holder.video_description.setText(modelProductVideoDetail.getVideo_description());
                                        } catch (NullPointerException ex) {
                                        }
                                    }
                                }
                        );
                    }
                }
        )
                .start();
    }
    /**
     * Maps the stored JSON object onto a ModelProductVideoDetail by reading eight string fields,
     * with the download link taken from the key "video_download_link". getString throws
     * JSONException for any missing key, so one absent field makes the whole result null.
     */
    private ModelProductVideoDetail getProductVideoDetail(String response) {
        Log.d("getProductVideoDetail",response);
        ModelProductVideoDetail modelProductVideoDetail;
        try {
            JSONObject jsonObject_detail = new JSONObject(response);
            modelProductVideoDetail = new ModelProductVideoDetail();
            modelProductVideoDetail.setVideo_id(jsonObject_detail.getString("video_id"));
            modelProductVideoDetail.setVideo_name(jsonObject_detail.getString("video_name"));
            modelProductVideoDetail.setVideo_thumbnail(jsonObject_detail.getString("video_thumbnail"));
            modelProductVideoDetail.setVideo_date(jsonObject_detail.getString("video_date"));
            modelProductVideoDetail.setVideo_description(jsonObject_detail.getString("video_description"));
            modelProductVideoDetail.setVideo_link(jsonObject_detail.getString("video_link"));
            modelProductVideoDetail.setVideo_link_download(jsonObject_detail.getString("video_download_link"));
            modelProductVideoDetail.setShare_link(jsonObject_detail.getString("share_link"));
        } catch (JSONException ex) {
            modelProductVideoDetail = null;
        }
        return modelProductVideoDetail;
    }
    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount()
    {
        // Reads the caller's list directly, so it must be non-null.
        return modelFile.size();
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
            imageView_tagnew = (ImageView) itemView.findViewById(R.id.imageView_tagnew);
            // Hidden once at creation and never shown by binding, so file rows never carry the
            // "new" tag.
            imageView_tagnew.setVisibility(View.GONE);
            // FIT_XY stretches the thumbnail to fill the view without keeping its aspect ratio.
            imageView_product_detail_video.setScaleType(ImageView.ScaleType.FIT_XY);
            video_name = (TextView) itemView.findViewById(R.id.textView_video_name);
            video_date = (TextView) itemView.findViewById(R.id.textView_video_date);
            video_description = (TextView) itemView.findViewById(R.id.textView_video_description);
        }
    }
}
