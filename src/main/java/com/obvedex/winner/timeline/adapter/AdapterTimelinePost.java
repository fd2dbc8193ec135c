/*
 * Feeds a RecyclerView timeline of posts, choosing for each post one of six row layouts from the
 * type number stored on the post model. Binding fills the header shared by every layout (avatar,
 * name, caption, date, like and comment counts), then the type's media: none, one to three
 * pictures, a lead picture plus a nested horizontal strip, or a video thumbnail. Each clickable
 * view gets the post's adapter position as its tag, so one shared click listener can look the post
 * up through getItem. Methods such as setSizeCountFavorite, addComment and addIsLike change the
 * model in place and then refresh, while addItem only appends. Both click listeners are copied
 * into holders when they are built, so they must be set before the list first lays out rows.
 */
package com.obvedex.winner.timeline.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvedex.winner.R;
import com.obvedex.winner.model.PictureShowImage;
import com.obvedex.winner.timeline.model.ModelTimelinePost;
import com.obvedex.winner.utility.MyLog;

import java.util.ArrayList;

/**
 * The adapter owns the list it builds through addItem and addPost. The list stays null until the
 * first such call; getItemCount, getSizeItem and clear allow for that, but the other methods that
 * read the list assume it already exists.
 */
public class AdapterTimelinePost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterTimelinePost";

    private Context context = null;
    /**
     * Posts in display order. An index here equals the adapter position, and the position tags
     * written during binding are indices into this list.
     */
    private ArrayList<ModelTimelinePost> modelTimelinePosts = null;
    /**
     * Shared by the like, more and comment views of every row, and by the picture views and play
     * button where present. Holders copy the reference in their constructors, so a later change
     * reaches only holders built afterwards.
     */
    private View.OnClickListener onClickListener;
    /**
     * Listener for taps on pictures in the nested strip of type-four rows; each
     * ViewHolderShowImage reads it when it is constructed.
     */
    private View.OnClickListener onShowImageClickListener;

    /**
     * Screen width as supplied by the caller; it is passed on to every ShowImageAdapter created
     * during binding.
     */
    private int widthScreen = 0;
    /**
     * View-type values. getItemViewType returns the model's typeItem unchanged, so the model must
     * use exactly these numbers: zero is a text-only post, one to three lay out that many
     * pictures, four shows a lead picture plus a scrolling strip, and five shows a video thumbnail
     * with a play button.
     */
    public static final int ITEM_SCREEN_ZERO = 0;
    public static final int ITEM_SCREEN_ONE = 1;
    public static final int ITEM_SCREEN_TWO = 2;
    public static final int ITEM_SCREEN_THREE = 3;
    public static final int ITEM_SCREEN_FOUR = 4;
    public static final int ITEM_VIDEO = 5;

    /**
     * Holds the like count parsed during the most recent bind, or the value last passed to
     * setSizeCountFavorite, so it reflects one row at a time rather than the whole list.
     */
    private int sizeCountFavorite = 0;

    /**
     * Rebuilt on every bind of a type-four row, with one entry appended per strip picture.
     */
    private ArrayList<PictureShowImage> pictureShowImages = null;

    /**
     * Refers to the strip adapter created for the most recently bound type-four row; each such
     * bind replaces it, so it does not track any particular row.
     */
    private ShowImageAdapter showImageAdapter;

    /**
     * No list is created here; the first addItem or addPost allocates it, and until then
     * getItemCount reports zero.
     */
    public AdapterTimelinePost(Context context,int widthScreen) {
        this.context = context;
        this.widthScreen = widthScreen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_SCREEN_ZERO) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_time_line_post, parent, false);
            viewHolder = new ViewHolder(v);
        } else if(viewType == ITEM_SCREEN_ONE){
            View v = LayoutInflater.from(context).inflate(R.layout.item_time_line_post_imag_one, parent, false);
            viewHolder = new ViewHolder1(v);
        } else if(viewType == ITEM_SCREEN_TWO){
            View v = LayoutInflater.from(context).inflate(R.layout.item_time_line_post_image_two, parent, false);
            viewHolder = new ViewHolder2(v);
        } else if(viewType == ITEM_SCREEN_THREE){
            View v = LayoutInflater.from(context).inflate(R.layout.item_time_line_post_image_three, parent, false);
            viewHolder = new ViewHolder3(v);
        } else if(viewType == ITEM_SCREEN_FOUR){
            View v = LayoutInflater.from(context).inflate(R.layout.item_time_line_post_over_three, parent, false);
            viewHolder = new ViewHolder4(v);
        } else if(viewType == ITEM_VIDEO){
            View v = LayoutInflater.from(context).inflate(R.layout.item_time_line_post_video, parent, false);
            viewHolder = new ViewHolder5(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is looked up again here; each branch's cast relies on the holder having been
        // created by onCreateViewHolder for this same type.
        int type = getItemViewType(position);
        if(type == ITEM_SCREEN_ZERO){
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Glide shows the placeholder while loading and the same drawable if loading fails.
            // dontAnimate makes the picture appear without a crossfade, and loading into a
            // recycled view replaces that view's earlier request.
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getUserPicture())
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.circleImage);
            viewHolder.nameLabel.setText(modelTimelinePosts.get(position).getUserName());
            // Text-only rows set the caption directly and never hide the label, unlike the picture
            // and video rows.
            viewHolder.captionLabel.setText(modelTimelinePosts.get(position).getCaption());
            viewHolder.timeLabel.setText(modelTimelinePosts.get(position).getTimelineDate());
            // The like count must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException on anything else, and nothing in this method catches it.
            sizeCountFavorite = Integer.parseInt(modelTimelinePosts.get(position).getCountLike());
            viewHolder.numberFavorite.setText(modelTimelinePosts.get(position).getCountLike());
            // Only the exact string "0" selects the not-liked icon; any other value shows the
            // liked icon.
            if(modelTimelinePosts.get(position).getIsLike().equalsIgnoreCase("0")) {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikeicon);
            } else {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikedicon);
            }
            // The comment label and count appear only when the count string is not exactly "0".
            // Setting GONE in the else branch is needed because a recycled row may still be
            // showing a previous post's count.
            if(!modelTimelinePosts.get(position).getCountComment().equalsIgnoreCase("0")) {
                Log.d(TAG,"GET COMMENTS = " + modelTimelinePosts.get(position).getCountComment());
                viewHolder.commentLabel.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setText(modelTimelinePosts.get(position).getCountComment());
                Log.d(TAG,"modelTimelinePosts.get(position).getCountComment() = " + modelTimelinePosts.get(position).getCountComment());
            } else {
                viewHolder.commentLabel.setVisibility(View.GONE);
                viewHolder.tvCountComment.setVisibility(View.GONE);
            }
            // The position is stored as each clickable view's tag so the shared listener can pass
            // it to getItem. It is rewritten on every bind because recycled views keep whatever
            // tag they had before.
            viewHolder.imageMore.setTag(position);
            viewHolder.imageFavorite.setTag(position);
            viewHolder.linearLayoutComment.setTag(position);
        } else if(type == ITEM_SCREEN_ONE){
            // Single-picture rows add an empty-caption check and the picture itself to the header
            // binding of text-only rows.
            final ViewHolder1 viewHolder = (ViewHolder1) holder;
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getUserPicture())
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.circleImage);
            viewHolder.nameLabel.setText(modelTimelinePosts.get(position).getUserName());
            // An empty caption hides the label; otherwise the label is made visible again, since a
            // recycled row may have hidden it.
            if(modelTimelinePosts.get(position).getCaption().equalsIgnoreCase("")) {
                viewHolder.captionLabel.setVisibility(View.GONE);
            } else {
                viewHolder.captionLabel.setVisibility(View.VISIBLE);
                viewHolder.captionLabel.setText(modelTimelinePosts.get(position).getCaption());
            }
            viewHolder.timeLabel.setText(modelTimelinePosts.get(position).getTimelineDate());
            sizeCountFavorite = Integer.parseInt(modelTimelinePosts.get(position).getCountLike());
            viewHolder.numberFavorite.setText(modelTimelinePosts.get(position).getCountLike());
            if(modelTimelinePosts.get(position).getIsLike().equalsIgnoreCase("0")) {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikeicon);
            } else {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikedicon);
            }
            if(!modelTimelinePosts.get(position).getCountComment().equalsIgnoreCase("0")) {
                Log.d(TAG,"GET COMMENTS = " + modelTimelinePosts.get(position).getCountComment());
                viewHolder.commentLabel.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setText(modelTimelinePosts.get(position).getCountComment());
            } else {
                viewHolder.commentLabel.setVisibility(View.GONE);
                viewHolder.tvCountComment.setVisibility(View.GONE);
            }
            // Every URL in the post's picture list is sent to the same ivTimeImageOne view in
            // turn.
            for(int i = 0; i < modelTimelinePosts.get(position).getPicture().size(); i++){
                MyLog.MyLog(TAG,"URL = " + modelTimelinePosts.get(position).getPicture());
                    Glide.with(context)
                            .load(modelTimelinePosts.get(position).getPicture().get(i))
                            .placeholder(R.drawable.proload)
                            .dontAnimate()
                            .error(R.drawable.proload)
                            .into(viewHolder.ivTimeImageOne);
                MyLog.MyLog(TAG,"TTT1 = " + modelTimelinePosts.get(position).getPicture());
            }
            viewHolder.imageMore.setTag(position);
            viewHolder.imageFavorite.setTag(position);
            viewHolder.linearLayoutComment.setTag(position);
            // The single picture also carries the position, so tapping it reaches the shared
            // listener with the post index.
            viewHolder.ivTimeImageOne.setTag(position);
        } else if(type == ITEM_SCREEN_TWO){
            final ViewHolder2 viewHolder = (ViewHolder2) holder;
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getUserPicture())
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.circleImage);
            viewHolder.nameLabel.setText(modelTimelinePosts.get(position).getUserName());
            if(modelTimelinePosts.get(position).getCaption().equalsIgnoreCase("")) {
                viewHolder.captionLabel.setVisibility(View.GONE);
            } else {
                viewHolder.captionLabel.setVisibility(View.VISIBLE);
                viewHolder.captionLabel.setText(modelTimelinePosts.get(position).getCaption());
            }
            viewHolder.timeLabel.setText(modelTimelinePosts.get(position).getTimelineDate());
            sizeCountFavorite = Integer.parseInt(modelTimelinePosts.get(position).getCountLike());
            viewHolder.numberFavorite.setText(modelTimelinePosts.get(position).getCountLike());
            if(modelTimelinePosts.get(position).getIsLike().equalsIgnoreCase("0")) {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikeicon);
            } else {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikedicon);
            }
            if(!modelTimelinePosts.get(position).getCountComment().equalsIgnoreCase("0")) {
                Log.d(TAG,"GET COMMENTS = " + modelTimelinePosts.get(position).getCountComment());
                viewHolder.commentLabel.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setText(modelTimelinePosts.get(position).getCountComment());
            } else {
                viewHolder.commentLabel.setVisibility(View.GONE);
                viewHolder.tvCountComment.setVisibility(View.GONE);
            }
            // Requires at least two URLs in the picture list; with fewer, get(1) throws
            // IndexOutOfBoundsException.
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getPicture().get(0))
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.ivTimeImageOne);
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getPicture().get(1))
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.ivTimeImageTwo);
            viewHolder.imageMore.setTag(position);
            viewHolder.imageFavorite.setTag(position);
            viewHolder.linearLayoutComment.setTag(position);
            viewHolder.ivTimeImageOne.setTag(position);
            viewHolder.ivTimeImageTwo.setTag(position);
        } else if(type == ITEM_SCREEN_THREE){
            final ViewHolder3 viewHolder = (ViewHolder3) holder;
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getUserPicture())
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.circleImage);
            viewHolder.nameLabel.setText(modelTimelinePosts.get(position).getUserName());
            if(modelTimelinePosts.get(position).getCaption().equalsIgnoreCase("")) {
                viewHolder.captionLabel.setVisibility(View.GONE);
            } else {
                viewHolder.captionLabel.setVisibility(View.VISIBLE);
                viewHolder.captionLabel.setText(modelTimelinePosts.get(position).getCaption());
            }
            viewHolder.timeLabel.setText(modelTimelinePosts.get(position).getTimelineDate());
            sizeCountFavorite = Integer.parseInt(modelTimelinePosts.get(position).getCountLike());
            viewHolder.numberFavorite.setText(modelTimelinePosts.get(position).getCountLike());
            if(modelTimelinePosts.get(position).getIsLike().equalsIgnoreCase("0")) {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikeicon);
            } else {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikedicon);
            }
            if(!modelTimelinePosts.get(position).getCountComment().equalsIgnoreCase("0")) {
                Log.d(TAG,"GET COMMENTS = " + modelTimelinePosts.get(position).getCountComment());
                viewHolder.commentLabel.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setText(modelTimelinePosts.get(position).getCountComment());
            } else {
                viewHolder.commentLabel.setVisibility(View.GONE);
                viewHolder.tvCountComment.setVisibility(View.GONE);
            }
            // Requires at least three URLs. Only this first load asks Glide to cache both the
            // original and the resized result on disk; the other loads use Glide's default disk
            // caching.
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getPicture().get(0))
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.ivTimeImageOne);
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getPicture().get(1))
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.ivTimeImageTwo);
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getPicture().get(2))
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.ivTimeImageThree);
            viewHolder.imageMore.setTag(position);
            viewHolder.imageFavorite.setTag(position);
            viewHolder.linearLayoutComment.setTag(position);
            viewHolder.ivTimeImageOne.setTag(position);
            viewHolder.ivTimeImageTwo.setTag(position);
            viewHolder.ivTimeImageThree.setTag(position);
        }else if(type == ITEM_SCREEN_FOUR){
            final ViewHolder4 viewHolder = (ViewHolder4) holder;
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getUserPicture())
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.circleImage);
            viewHolder.nameLabel.setText(modelTimelinePosts.get(position).getUserName());
            if(modelTimelinePosts.get(position).getCaption().equalsIgnoreCase("")) {
                viewHolder.captionLabel.setVisibility(View.GONE);
            } else {
                viewHolder.captionLabel.setVisibility(View.VISIBLE);
                viewHolder.captionLabel.setText(modelTimelinePosts.get(position).getCaption());
            }
            viewHolder.timeLabel.setText(modelTimelinePosts.get(position).getTimelineDate());
            sizeCountFavorite = Integer.parseInt(modelTimelinePosts.get(position).getCountLike());
            viewHolder.numberFavorite.setText(modelTimelinePosts.get(position).getCountLike());
            if(modelTimelinePosts.get(position).getIsLike().equalsIgnoreCase("0")) {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikeicon);
            } else {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikedicon);
            }
            if(!modelTimelinePosts.get(position).getCountComment().equalsIgnoreCase("0")) {
                Log.d(TAG,"GET COMMENTS = " + modelTimelinePosts.get(position).getCountComment());
                viewHolder.commentLabel.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setText(modelTimelinePosts.get(position).getCountComment());
            } else {
                viewHolder.commentLabel.setVisibility(View.GONE);
                viewHolder.tvCountComment.setVisibility(View.GONE);
            }
            // Picture zero fills the large view; the strip below receives the pictures from index
            // one onward.
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getPicture().get(0))
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.imageTimelinePost);
            viewHolder.recyclerViewShowImage.setVisibility(View.VISIBLE);
            // A new strip adapter is created on every bind and keeps this row's position, which
            // its picture views later carry as a tag. Setting it on the strip discards the strip
            // of whatever post this recycled holder showed before.
            showImageAdapter = new ShowImageAdapter(context,widthScreen,position);
            pictureShowImages = new ArrayList<PictureShowImage>();
            // The adapter is attached while still empty; the notifyDataSetChanged after the loop
            // is what makes the strip lay out the pictures added in between.
            viewHolder.recyclerViewShowImage.setAdapter(showImageAdapter);
            ArrayList<String> imageList = new ArrayList<String>();
            Log.d(TAG,"modelTimelinePosts = " + modelTimelinePosts.get(position).getPicture() + "P" + position);
            // Index zero is skipped because it already fills the large view, so strip position k
            // holds picture k+1. Example: with four URLs the strip holds pictures 1, 2 and 3, and
            // tapping strip item 0 shows picture 1.
            for(int i = 0; i < modelTimelinePosts.get(position).getPicture().size(); i++) {
                if(i != 0) {
                    showImageAdapter.addItem(modelTimelinePosts.get(position).getPicture().get(i));
                    PictureShowImage pictureShowImage = new PictureShowImage();
                    for (int n = 0; n < modelTimelinePosts.get(position).getPicture().size(); n++) {
                        imageList.add(modelTimelinePosts.get(position).getPicture().get(n));
                    }
                    pictureShowImage.setPicture(imageList);
                    pictureShowImages.add(pictureShowImage);
                }
            }
            showImageAdapter.notifyDataSetChanged();
            // Stores the current show-image listener on the strip adapter; the strip's holders
            // themselves take their listener from the outer adapter when they are created.
            showImageAdapter.setOnClickListener(onShowImageClickListener);
            viewHolder.imageMore.setTag(position);
            viewHolder.imageFavorite.setTag(position);
            viewHolder.linearLayoutComment.setTag(position);
            // Only the large picture gets the post position here; strip pictures receive theirs in
            // ShowImageAdapter.onBindViewHolder.
            viewHolder.imageTimelinePost.setTag(position);
        } else if(type == ITEM_VIDEO) {
            final ViewHolder5 viewHolder = (ViewHolder5) holder;
            Glide.with(context)
                    .load(modelTimelinePosts.get(position).getUserPicture())
                    .placeholder(R.drawable.proload)
                    .dontAnimate()
                    .error(R.drawable.proload)
                    .into(viewHolder.circleImage);
            viewHolder.nameLabel.setText(modelTimelinePosts.get(position).getUserName());
            // Same caption rule as the picture rows, written with the condition inverted.
            if(!modelTimelinePosts.get(position).getCaption().equalsIgnoreCase("")) {
                viewHolder.captionLabel.setVisibility(View.VISIBLE);
                viewHolder.captionLabel.setText(modelTimelinePosts.get(position).getCaption());
            } else {
                viewHolder.captionLabel.setVisibility(View.GONE);
            }
            viewHolder.timeLabel.setText(modelTimelinePosts.get(position).getTimelineDate());
            sizeCountFavorite = Integer.parseInt(modelTimelinePosts.get(position).getCountLike());
            viewHolder.numberFavorite.setText(modelTimelinePosts.get(position).getCountLike());
            if(modelTimelinePosts.get(position).getIsLike().equalsIgnoreCase("0")) {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikeicon);
            } else {
                viewHolder.imageFavorite.setBackgroundResource(R.drawable.tllikedicon);
            }
            if(!modelTimelinePosts.get(position).getCountComment().equalsIgnoreCase("0")) {
                Log.d(TAG,"GET COMMENTS = " + modelTimelinePosts.get(position).getCountComment());
                viewHolder.commentLabel.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setVisibility(View.VISIBLE);
                viewHolder.tvCountComment.setText(modelTimelinePosts.get(position).getCountComment());
            } else {
                viewHolder.commentLabel.setVisibility(View.GONE);
                viewHolder.tvCountComment.setVisibility(View.GONE);
            }
            viewHolder.imageMore.setTag(position);
            viewHolder.imageFavorite.setTag(position);
            viewHolder.linearLayoutComment.setTag(position);
            // Any exception while choosing or loading the thumbnail is printed and swallowed, so a
            // bad video entry leaves the thumbnail view untouched instead of failing the whole
            // bind.
            try {
                Log.d("My","Video url " + modelTimelinePosts.get(position).getVideoUrl());
                // A bitmap already held on the model is shown directly without a Glide load;
                // otherwise Glide fetches the thumbnail from getImageVideo. This load omits
                // dontAnimate, so Glide's default fade applies.
                if(modelTimelinePosts.get(position).getImageVideoBitMap() != null) {
                    viewHolder.videoView.setImageBitmap(modelTimelinePosts.get(position).getImageVideoBitMap());
                } else {
                    Glide.with(context)
                            .load(modelTimelinePosts.get(position).getImageVideo())
                            .placeholder(R.drawable.proload)
                            .error(R.drawable.proload)
                            .into(viewHolder.videoView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The play button carries the position so the shared listener can find the post whose
            // video should play.
            viewHolder.playVideoBtn.setTag(position);
        }
    }

    /**
     * Holder for text-only rows, and the only public holder class. Its clickable views receive the
     * outer adapter's listener at construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView circleImage;
        private ImageButton imageFavorite;
        private ImageButton imageMore;
        private TextView nameLabel;
        private TextView captionLabel;
        private TextView numberFavorite;
        private TextView commentLabel;
        private TextView tvCountComment;
        private TextView timeLabel;
        private LinearLayout linearLayoutComment;

        public ViewHolder(View itemView) {
            super(itemView);
            circleImage = (ImageView) itemView.findViewById(R.id.imageProfile);
            imageFavorite  = (ImageButton) itemView.findViewById(R.id.imageFavorite);
            imageMore   = (ImageButton) itemView.findViewById(R.id.imageMore);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            captionLabel = (TextView) itemView.findViewById(R.id.captionLabel);
            numberFavorite = (TextView) itemView.findViewById(R.id.numberFavorite);
            commentLabel = (TextView) itemView.findViewById(R.id.commentLabel);
            tvCountComment = (TextView) itemView.findViewById(R.id.tvCountComment);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            // The listener is copied now. If setOnClickListener has not been called yet, these
            // views get null and stay without a click handler until the holder is recreated.
            imageMore.setOnClickListener(onClickListener);
            imageFavorite.setOnClickListener(onClickListener);
            linearLayoutComment = (LinearLayout) itemView.findViewById(R.id.linearLayoutComment);
            // The buttons and the comment area share one listener, which receives the tapped view;
            // that view's id and its position tag are what identify the action and the post.
            linearLayoutComment.setOnClickListener(onClickListener);
        }
    }

    /**
     * Holder for single-picture rows; the picture is clickable as well and is tagged with the post
     * position at bind time.
     */
    private class ViewHolder1 extends RecyclerView.ViewHolder {
        private ImageView circleImage;
        private ImageView ivTimeImageOne;
        private ImageButton imageFavorite;
        private ImageButton imageMore;
        private TextView nameLabel;
        private TextView captionLabel;
        private TextView numberFavorite;
        private TextView commentLabel;
        private TextView tvCountComment;
        private TextView timeLabel;
        private LinearLayout linearLayoutComment;

        private ViewHolder1(View itemView) {
            super(itemView);
            circleImage = (ImageView) itemView.findViewById(R.id.imageProfile);
            ivTimeImageOne = (ImageView) itemView.findViewById(R.id.ivTimeImageOne);
            imageFavorite  = (ImageButton) itemView.findViewById(R.id.imageFavorite);
            imageMore   = (ImageButton) itemView.findViewById(R.id.imageMore);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            captionLabel = (TextView) itemView.findViewById(R.id.captionLabel);
            numberFavorite = (TextView) itemView.findViewById(R.id.numberFavorite);
            commentLabel = (TextView) itemView.findViewById(R.id.commentLabel);
            tvCountComment = (TextView) itemView.findViewById(R.id.tvCountComment);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            imageMore.setOnClickListener(onClickListener);
            imageFavorite.setOnClickListener(onClickListener);
            linearLayoutComment = (LinearLayout) itemView.findViewById(R.id.linearLayoutComment);
            linearLayoutComment.setOnClickListener(onClickListener);
            ivTimeImageOne.setOnClickListener(onClickListener);
        }
    }

    /**
     * Holder for two-picture rows; both pictures are clickable and tagged with the post position
     * at bind time.
     */
    private class ViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView circleImage;
        private ImageView ivTimeImageOne;
        private ImageView ivTimeImageTwo;
        private ImageButton imageFavorite;
        private ImageButton imageMore;
        private TextView nameLabel;
        private TextView captionLabel;
        private TextView numberFavorite;
        private TextView commentLabel;
        private TextView tvCountComment;
        private TextView timeLabel;
        private LinearLayout linearLayoutComment;

        private ViewHolder2(View itemView) {
            super(itemView);
            circleImage = (ImageView) itemView.findViewById(R.id.imageProfile);
            ivTimeImageOne = (ImageView) itemView.findViewById(R.id.ivTimeImageOne);
            ivTimeImageTwo = (ImageView) itemView.findViewById(R.id.ivTimeImageTwo);
            imageFavorite  = (ImageButton) itemView.findViewById(R.id.imageFavorite);
            imageMore   = (ImageButton) itemView.findViewById(R.id.imageMore);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            captionLabel = (TextView) itemView.findViewById(R.id.captionLabel);
            numberFavorite = (TextView) itemView.findViewById(R.id.numberFavorite);
            commentLabel = (TextView) itemView.findViewById(R.id.commentLabel);
            tvCountComment = (TextView) itemView.findViewById(R.id.tvCountComment);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            imageMore.setOnClickListener(onClickListener);
            imageFavorite.setOnClickListener(onClickListener);
            linearLayoutComment = (LinearLayout) itemView.findViewById(R.id.linearLayoutComment);
            linearLayoutComment.setOnClickListener(onClickListener);
            ivTimeImageOne.setOnClickListener(onClickListener);
            ivTimeImageTwo.setOnClickListener(onClickListener);
        }
    }

    /**
     * Holder for three-picture rows, wired like ViewHolder2 plus a third clickable picture.
     */
    private class ViewHolder3 extends RecyclerView.ViewHolder {
        private ImageView circleImage;
        private ImageView ivTimeImageOne;
        private ImageView ivTimeImageTwo;
        private ImageView ivTimeImageThree;
        private ImageButton imageFavorite;
        private ImageButton imageMore;
        private TextView nameLabel;
        private TextView captionLabel;
        private TextView numberFavorite;
        private TextView commentLabel;
        private TextView tvCountComment;
        private TextView timeLabel;
        private LinearLayout linearLayoutComment;

        private ViewHolder3(View itemView) {
            super(itemView);
            circleImage = (ImageView) itemView.findViewById(R.id.imageProfile);
            ivTimeImageOne = (ImageView) itemView.findViewById(R.id.ivTimeImageOne);
            ivTimeImageTwo = (ImageView) itemView.findViewById(R.id.ivTimeImageTwo);
            ivTimeImageThree = (ImageView) itemView.findViewById(R.id.ivTimeImageThree);
            imageFavorite  = (ImageButton) itemView.findViewById(R.id.imageFavorite);
            imageMore   = (ImageButton) itemView.findViewById(R.id.imageMore);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            captionLabel = (TextView) itemView.findViewById(R.id.captionLabel);
            numberFavorite = (TextView) itemView.findViewById(R.id.numberFavorite);
            commentLabel = (TextView) itemView.findViewById(R.id.commentLabel);
            tvCountComment = (TextView) itemView.findViewById(R.id.tvCountComment);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            linearLayoutComment = (LinearLayout) itemView.findViewById(R.id.linearLayoutComment);
            imageMore.setOnClickListener(onClickListener);
            imageFavorite.setOnClickListener(onClickListener);
            linearLayoutComment.setOnClickListener(onClickListener);
            ivTimeImageOne.setOnClickListener(onClickListener);
            ivTimeImageTwo.setOnClickListener(onClickListener);
            ivTimeImageThree.setOnClickListener(onClickListener);
        }
    }

    /**
     * Holder for rows with a lead picture and a horizontal strip of the remaining pictures.
     */
    private class ViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView circleImage;
        private ImageView imageTimelinePost;
        private ImageButton imageFavorite;
        private ImageButton imageMore;
        private TextView nameLabel;
        private TextView captionLabel;
        private TextView numberFavorite;
        private TextView commentLabel;
        private TextView tvCountComment;
        private TextView timeLabel;
        private RecyclerView recyclerViewShowImage;
        private RecyclerView.LayoutManager layoutManager;
        private LinearLayout linearLayoutComment;

        private ViewHolder4(View itemView) {
            super(itemView);
            circleImage = (ImageView) itemView.findViewById(R.id.imageProfile);
            imageTimelinePost = (ImageView) itemView.findViewById(R.id.imageTimelinePost);
            imageFavorite  = (ImageButton) itemView.findViewById(R.id.imageFavorite);
            imageMore   = (ImageButton) itemView.findViewById(R.id.imageMore);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            captionLabel = (TextView) itemView.findViewById(R.id.captionLabel);
            numberFavorite = (TextView) itemView.findViewById(R.id.numberFavorite);
            commentLabel = (TextView) itemView.findViewById(R.id.commentLabel);
            tvCountComment = (TextView) itemView.findViewById(R.id.tvCountComment);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            recyclerViewShowImage = (RecyclerView) itemView.findViewById(R.id.recyclerViewShowImage);
            // Each holder builds its own horizontal LinearLayoutManager, since a layout manager
            // can be attached to only one RecyclerView at a time.
            layoutManager  = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewShowImage.setLayoutManager(layoutManager);
            linearLayoutComment = (LinearLayout) itemView.findViewById(R.id.linearLayoutComment);
            imageMore.setOnClickListener(onClickListener);
            imageFavorite.setOnClickListener(onClickListener);
            linearLayoutComment.setOnClickListener(onClickListener);
            // The lead picture uses the main listener; pictures in the strip use the show-image
            // listener instead.
            imageTimelinePost.setOnClickListener(onClickListener);
        }
    }

    /**
     * One picture in the strip. It takes the outer adapter's second listener when the holder is
     * built, so setOnShowImageClickListener must be called before any strip is shown.
     */
    private class ViewHolderShowImage extends RecyclerView.ViewHolder {
        private ImageView timelineImageView;

        private ViewHolderShowImage(View itemView) {
            super(itemView);
            timelineImageView = (ImageView) itemView.findViewById(R.id.timelineImageView);
            timelineImageView.setOnClickListener(onShowImageClickListener);
        }
    }

    /**
     * Nested adapter for one post's strip. It holds only URL strings added through addItem plus
     * the position of the post it belongs to; the outer onBindViewHolder fills it and then calls
     * notifyDataSetChanged.
     */
    public class ShowImageAdapter extends RecyclerView.Adapter<ViewHolderShowImage> {

        /**
         * Null until the first addItem; getItemCount treats null as an empty strip.
         */
        private ArrayList<String> pictureTimeline = null;
        private View.OnClickListener onClickListener1;
        private Context context;

        private int widthScreen = 0;
        /**
         * Position of the owning post in the outer list, fixed at construction. If the post moves,
         * the strip keeps the old value until the outer row is rebound and a new strip adapter is
         * created.
         */
        private int parentPosition = 0;

        public ShowImageAdapter(Context context,int widthScreen,int parentPosition) {
            this.context = context;
            this.widthScreen = widthScreen;
            this.parentPosition = parentPosition;
        }

        @Override
        public ViewHolderShowImage onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the context given to this adapter, which the outer adapter passes on
            // from its own.
            View v = LayoutInflater.from(context).inflate(R.layout.item_picture_timeline, parent, false);
            ViewHolderShowImage viewHolderShowImage = new ViewHolderShowImage(v);
            return viewHolderShowImage;
        }

        @Override
        public void onBindViewHolder(final ViewHolderShowImage holder, final int position) {
                // The list is read without a null check; RecyclerView binds only positions below
                // getItemCount, which is zero while the list is null.
                Glide.with(context)
                        .load(pictureTimeline.get(position))
                        .placeholder(R.drawable.proload)
                        .dontAnimate()
                        .error(R.drawable.proload)
                        .into(holder.timelineImageView);
                MyLog.MyLog("onBindViewHolder",pictureTimeline.get(position));
                // Two keyed tags let one listener recover both indices: the outer post position
                // under the recyclerViewShowImage id and the strip index under the
                // timelineImageView id. The strip index is one less than the picture's index in
                // the post's full list, because picture zero is not added to the strip.
                holder.timelineImageView.setTag(R.id.recyclerViewShowImage,parentPosition);
                holder.timelineImageView.setTag(R.id.timelineImageView,position);
        }

        @Override
        public int getItemCount() {
            return pictureTimeline == null ? 0 : pictureTimeline.size();
        }

        /**
         * Appends without notifying; the caller must call notifyDataSetChanged afterwards, as the
         * outer bind does once the loop ends.
         */
        public void addItem(String picture) {
            if(pictureTimeline == null)
                pictureTimeline = new ArrayList<String>();
            this.pictureTimeline.add(picture);
        }

        /**
         * Kept in onClickListener1; picture taps are dispatched by the listener installed in
         * ViewHolderShowImage.
         */
        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener1 = onClickListener;
        }

        /**
         * Returns the URL at a strip index; add one to get the same picture's index in the post's
         * full list.
         */
        public Object getItem(int position){
            return pictureTimeline.get(position);
        }
    }
    
    /**
     * Holder for video rows: a still thumbnail in an ImageView plus a play button. The thumbnail
     * itself gets no listener; the play, more and like buttons and the comment area do.
     */
    private class ViewHolder5 extends RecyclerView.ViewHolder {

        private ImageView circleImage;
        private ImageView videoView;
        private ImageButton imageFavorite;
        private ImageButton imageMore;
        private TextView nameLabel;
        private TextView captionLabel;
        private TextView numberFavorite;
        private TextView commentLabel;
        private TextView tvCountComment;
        private TextView timeLabel;
        private LinearLayout linearLayoutComment;
        private ImageButton playVideoBtn;

        private ViewHolder5(View itemView) {
            super(itemView);
            
            circleImage = (ImageView) itemView.findViewById(R.id.imageProfile);
            videoView = (ImageView) itemView.findViewById(R.id.videoViewImage);
            imageFavorite  = (ImageButton) itemView.findViewById(R.id.imageFavorite);
            imageMore   = (ImageButton) itemView.findViewById(R.id.imageMore);
            nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
            captionLabel = (TextView) itemView.findViewById(R.id.captionLabel);
            numberFavorite = (TextView) itemView.findViewById(R.id.numberFavorite);
            commentLabel = (TextView) itemView.findViewById(R.id.commentLabel);
            tvCountComment = (TextView) itemView.findViewById(R.id.tvCountComment);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            imageMore.setOnClickListener(onClickListener);
            imageFavorite.setOnClickListener(onClickListener);
            linearLayoutComment = (LinearLayout) itemView.findViewById(R.id.linearLayoutComment);
            linearLayoutComment.setOnClickListener(onClickListener);
            playVideoBtn = (ImageButton) itemView.findViewById(R.id.playVideoBtn);
            playVideoBtn.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return modelTimelinePosts == null ? 0 : modelTimelinePosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = modelTimelinePosts.get(position).getTypeItem();
        Log.d(TAG,"Item Type = " + itemType);
        return itemType;
    }

    /**
     * Empties the list in place rather than dropping it, so later addItem calls reuse the same
     * list; when no list exists yet, nothing is notified.
     */
    public void clear(){
        if(modelTimelinePosts != null) {
            modelTimelinePosts.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Writes the new count back to the model as a string, so the next bind shows it and parses it
     * again; the whole list is refreshed, not just the one row.
     */
    public void setSizeCountFavorite(int position, int number){
        sizeCountFavorite = number;
        Log.d(TAG,"DATA = " + sizeCountFavorite);
        modelTimelinePosts.get(position).setCountLike(String.valueOf(sizeCountFavorite));
        notifyDataSetChanged();
    }

    /**
     * Returns the stored like string, or "0" when position is outside the list. Only
     * IndexOutOfBoundsException is caught, so a list that was never created still throws.
     */
    public String getSizeCountFavorite(int position){
        String likeCount = "0";
        try {
            likeCount = modelTimelinePosts.get(position).getCountLike();
        }catch (IndexOutOfBoundsException e){
            return likeCount;
        }
        return likeCount;
    }

    /**
     * Appends without notifying. Callers adding a batch must call notifyDataSetChanged or another
     * notify method when done, or the RecyclerView will not show the new rows.
     */
    public void addItem(ModelTimelinePost modelTimelinePost) {
        if(modelTimelinePosts == null)
            modelTimelinePosts = new ArrayList<ModelTimelinePost>();
        this.modelTimelinePosts.add(modelTimelinePost);
    }

    /**
     * Position must be a current index, or remove throws. After removal every later row shifts up
     * one while its views still hold the old position tag; notifyItemRangeChanged from position
     * onward rebinds those rows so the tags are rewritten. Example: deleting row 2 of 6 moves the
     * former row 3 to 2 and rebinds from row 2 on. notifyDataSetChanged then refreshes the whole
     * list too.
     */
    public void deletePostTime(int position){
        modelTimelinePosts.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,getItemCount());
        notifyDataSetChanged();
    }

    /**
     * Same count as getItemCount, for callers outside the RecyclerView machinery.
     */
    public int getSizeItem(){
        return modelTimelinePosts == null ? 0 : modelTimelinePosts.size();
    }

    /**
     * Inserts at the top, shifting every existing post down one position; the full refresh that
     * follows rebinds all rows so their position tags match the new indices.
     */
    public void addPost(ModelTimelinePost item) {
        if(modelTimelinePosts == null)
            modelTimelinePosts = new ArrayList<ModelTimelinePost>();
        this.modelTimelinePosts.add(0,item);
        notifyDataSetChanged();
    }

    /**
     * Replaces the stored comment count with the given number as a string; passing 0 stores "0",
     * which hides the comment label on the next bind.
     */
    public void addComment(int position, int sizeComment) {
        modelTimelinePosts.get(position).setCountComment(String.valueOf(sizeComment));
        Log.d(TAG,"AddComment = " + modelTimelinePosts.get(position).getCountComment());
        notifyDataSetChanged();
    }

    /**
     * The given string replaces the like flag; after the refresh, "0" shows the not-liked icon and
     * any other value shows the liked icon.
     */
    public void addIsLike(int position, String isLikeItem) {
        modelTimelinePosts.get(position).setIsLike(isLikeItem);
        notifyDataSetChanged();
    }

    /**
     * Must be called before rows are created, because holders copy the listener in their
     * constructors rather than reading it at click time.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Also handed to each strip adapter on every type-four bind through its own
     * setOnClickListener.
     */
    public void setOnShowImageClickListener(View.OnClickListener onShowImageClickListener) {
        this.onShowImageClickListener = onShowImageClickListener;
    }

    /**
     * Returns the post at an index, typically one read from a view's position tag; it is typed as
     * Object, so callers need a cast to ModelTimelinePost.
     */
    public Object getItem(int position){
        return modelTimelinePosts.get(position);
    }

    /**
     * Builds a new PictureShowImage holding a fresh list with every picture URL of the post,
     * including picture zero, so an index taken from the strip must have one added before it is
     * used with this list. Changing the returned list does not alter the model's own list.
     */
    public Object getItemShowImage(int position){
        ArrayList<String> imageList = new ArrayList<String>();
        PictureShowImage pictureShowImage = new PictureShowImage();
        for(int n = 0; n < modelTimelinePosts.get(position).getPicture().size(); n++) {
             imageList.add(modelTimelinePosts.get(position).getPicture().get(n));
        }
        pictureShowImage.setPicture(imageList);
        return pictureShowImage;
    }

}
