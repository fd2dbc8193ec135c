/*
 * Backs a RecyclerView of videos: each row is inflated from adapter_product_detail_video and
 * filled from the ModelVideo at the same index in the list given to the constructor, with the
 * thumbnail loaded by Glide and the name set as text.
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
import com.obvedex.winner.model.ModelVideo;

import java.util.ArrayList;

public class AdapterProductDetailVideo extends RecyclerView.Adapter<AdapterProductDetailVideo.ViewHolder> {
	private Activity mActivity = null;
	/**
	 * Kept by reference, not copied, so the row count and bound data follow whatever the caller's
	 * list holds at bind time. The caller must notify the adapter after changing it.
	 */
	private ArrayList<ModelVideo> modelVideos = null;

	public AdapterProductDetailVideo(Activity activity, ArrayList<ModelVideo> modelVideolist) {
		mActivity = activity;
		modelVideos = modelVideolist;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_detail_video, parent, false));
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Glide loads the thumbnail asynchronously, scoped to mActivity's lifecycle, and crops it
		// to fill the view. proload is shown while loading and on error, and dontAnimate drops the
		// fade-in so recycled rows swap images at once.
		Glide.with(mActivity).load(modelVideos.get(position).getVideo_thumbnail()).centerCrop().placeholder(R.drawable.proload).dontAnimate().error(R.drawable.proload).into(holder.imageView_product_detail_video);
		holder.video_name.setText(modelVideos.get(position).getVideo_name());

		if (modelVideos.size() == 0) {
			holder.nothingAlbumLabel.setVisibility(View.VISIBLE);
			Log.d("ASDSA22DSADSAD", "Asdasdasd316");

		}
		Log.d("ASDSA22DSADSAD", "" + modelVideos.size());
	}


	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}


	@Override
	public int getItemCount() {
		return modelVideos.size();
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView_product_detail_video;
		private TextView video_name;
		private TextView video_date;
		private TextView video_description;
		private TextView nothingAlbumLabel;


		/**
		 * Looks up the row's views once so that each bind only sets content.
		 */
		public ViewHolder(View itemView) {
			super(itemView);

		imageView_product_detail_video = (ImageView) itemView.findViewById(R.id.imageView_product_detail_video);
		video_name = (TextView) itemView.findViewById(R.id.textView_video_name);
		video_date = (TextView) itemView.findViewById(R.id.textView_video_date);
		video_description = (TextView) itemView.findViewById(R.id.textView_video_description);
			 nothingAlbumLabel = (TextView) itemView.findViewById(R.id.nothingAlbumLabel);
		}
	}
}
