/*
 * Lists comments on a timeline post in a RecyclerView, each row showing the author's name, the
 * comment text, its created date and the author's picture. The user id passed to the constructor
 * decides which rows show a close icon: only comments whose user id matches it, ignoring case.
 * Comments arrive through addItem, which leaves refreshing to the caller, or through addComment,
 * which refreshes at once; deleteComment removes by position and refreshes. One shared click
 * listener is attached to each close icon as holders are built, and the icon's tag carries the row
 * position so the listener can tell which comment was picked.
 */
package com.obvedex.winner.timeline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.obvedex.winner.R;
import com.obvedex.winner.timeline.model.ModelCommentPost;
import com.obvedex.winner.utility.MyLog;

import java.util.ArrayList;

public class CommentTimeLineListAdapter extends RecyclerView.Adapter<CommentTimeLineListAdapter.ViewHolder> {

    private String TAG = "MyCommentTimeLineListAdapter";

    private Context context;
    private ArrayList<ModelCommentPost> modelCommentPosts;
    private View.OnClickListener onClickListener;
    private String userId;

    public CommentTimeLineListAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_timeline_comment_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Prefixing an empty string turns the name into a String, so a null name shows as the text
        // null.
        holder.tvUserNameLabel.setText("" + modelCommentPosts.get(position).getUserName());
        holder.tvCommentLabel.setText(modelCommentPosts.get(position).getComment());
        holder.tvTimeLabel.setText(modelCommentPosts.get(position).getCreatedDate());

        Glide.with(context).load(modelCommentPosts.get(position).getUserPicture())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.proload)
                .dontAnimate()
                .error(R.drawable.proload)
                .into(holder.imageUsername);

        // The comparison ignores case; the comment's user id must not be null or this call throws,
        // while a null adapter userId just gives false.
        if (modelCommentPosts.get(position).getUserId().equalsIgnoreCase(userId)) {
            holder.ivClose.setVisibility(View.VISIBLE);
            // The tag is set only on the viewer's own comments, the only rows where the icon can
            // be tapped.
            holder.ivClose.setTag(position);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space on other people's comments.
            holder.ivClose.setVisibility(View.GONE);

            MyLog.MyLog(TAG, "USERID = " + modelCommentPosts.get(position).getUserId() + "||||" + userId);
        }

    }


    @Override
    public int getItemCount() {
        return (null == modelCommentPosts ? 0 : modelCommentPosts.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserNameLabel;
        private TextView tvCommentLabel;
        private TextView tvTimeLabel;
        private TextView numberComment;

        private ImageView ivClose;
        private CircularImageView imageUsername;

        public ViewHolder(View itemView) {
            super(itemView);

            tvUserNameLabel = (TextView) itemView.findViewById(R.id.tvUserNameLabel);
            tvCommentLabel = (TextView) itemView.findViewById(R.id.tvCommentLabel);
            tvTimeLabel = (TextView) itemView.findViewById(R.id.tvTimeLabel);
            imageUsername = (CircularImageView) itemView.findViewById(R.id.imageUsername);
            ivClose = (ImageView) itemView.findViewById(R.id.ivClose);
            // The listener is read at build time, so setOnClickListener must run before holders
            // are created.
            ivClose.setOnClickListener(onClickListener);
        }
    }

    public void addItem(ModelCommentPost modelCommentPost) {
        if (modelCommentPosts == null) {
            modelCommentPosts = new ArrayList<ModelCommentPost>();
        }
        // No refresh here; addComment is the variant that refreshes after a single addition.
        modelCommentPosts.add(modelCommentPost);
    }

    public void clear() {
        if (modelCommentPosts != null) {
            modelCommentPosts.clear();
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        return modelCommentPosts.get(position);
    }

    public void addComment(ModelCommentPost modelCommentPost) {
        if (modelCommentPosts == null) {
            modelCommentPosts = new ArrayList<ModelCommentPost>();

        }
        modelCommentPosts.add(modelCommentPost);
        notifyDataSetChanged();
    }

    public void deleteComment(int position) {
        // The position must be in range, and later comments shift down one. Tags bound earlier are
        // stale until the full refresh that follows rebinds every row.
        modelCommentPosts.remove(position);
        notifyDataSetChanged();

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Gives the same count as getItemCount, including zero before any comment is added.
     */
    public int sizeComment() {
        return (null == modelCommentPosts ? 0 : modelCommentPosts.size());
    }
}
