/*
 * Holds one news detail: id, title, description, share link and picture list; id and title can
 * only be set, while the other three can also be read.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class ModelNewDetailList {
    private String newsId;
    private String title;
    private String description;
    private String shareLink;
    private ArrayList<String> picture;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object.
     */
    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }
}
