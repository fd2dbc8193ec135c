/*
 * Holds one comment on a post: its id, text, the author's id, name and picture, and its creation
 * date. Every field is a string with a plain getter and setter and no checks, so any field stays
 * null until its setter runs.
 */
package com.obvedex.winner.timeline.model;

public class ModelCommentPost {
    private String commentId;
    private String comment;
    private String userId;
    private String userName;
    private String userPicture;
    /**
     * The date is kept exactly as given; nothing here parses or formats it.
     */
    private String createdDate;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
