/*
 * Holds one timeline post for display: caption, like and comment counts, the author, the date,
 * picture addresses, video fields and the list of its comments. Plain getters and setters read and
 * write each field with no checks or conversion, and every field keeps its Java default (null, or
 * 0 for typeItem) until set.
 */
package com.obvedex.winner.timeline.model;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class ModelTimelinePost {
    private String timelineId;
    private String caption;
    /**
     * The counts and the like state are strings, not numbers, so any arithmetic or comparison has
     * to parse them first.
     */
    private String countLike;
    private String countComment;
    private String isLike;
    private String userId;
    private String userName;
    private String userPicture;
    private String timelineDate;
    /**
     * The setter stores the list it is given and the getter returns that same list, so adding to
     * either one changes the post.
     */
    private ArrayList<String> picture;
    private String imageVideo;
    private String videoUrl;
    /**
     * A decoded bitmap held in memory, unlike the other fields, which are only text.
     */
    private Bitmap imageVideoBitMap;
    /**
     * Stored by reference like the picture list, so comments added to the returned list appear on
     * the post.
     */
    private ArrayList<ModelCommentPost> comments;
    /**
     * 0 until setTypeItem is called.
     */
    private int typeItem;

    public String getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCountLike() {
        return countLike;
    }

    public void setCountLike(String countLike) {
        this.countLike = countLike;
    }

    public String getCountComment() {
        return countComment;
    }

    public void setCountComment(String countComment) {
        this.countComment = countComment;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getTimelineDate() {
        return timelineDate;
    }

    public void setTimelineDate(String timelineDate) {
        this.timelineDate = timelineDate;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }

    public String getImageVideo() {
        return imageVideo;
    }

    public void setImageVideo(String imageVideo) {
        this.imageVideo = imageVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Bitmap getImageVideoBitMap() {
        return imageVideoBitMap;
    }

    public void setImageVideoBitMap(Bitmap imageVideoBitMap) {
        this.imageVideoBitMap = imageVideoBitMap;
    }

    public ArrayList<ModelCommentPost> getComments() {
        return comments;
    }

    public void setComments(ArrayList<ModelCommentPost> comments) {
        this.comments = comments;
    }

    public int getTypeItem() {
        return typeItem;
    }

    public void setTypeItem(int typeItem) {
        this.typeItem = typeItem;
    }
}
