/*
 * Holds a news page with an id, share link, title, description and picture list; newsid has only a
 * setter, while the rest can be read and written.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class ModelNewsPage {
    private String newsid;
    private String share_link;
    private String title;
    private String description;
    /**
     * Kept by reference: setPicture stores the caller's list and getPicture returns that same
     * list, so a change made on either side is seen by both.
     */
    private ArrayList<String> picture;

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getTitle() {
        return title;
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

    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }
}
