/*
 * Holder for an attitude's share link, id, description, title and picture list; each field is
 * assigned through a setter, and none has a getter in this class.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class ModelAttitudeDetail {
    private String share_link;
    private String attitude_id;
    private String description;
    private String title;
    private ArrayList<String> picture;

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setAttitude_id(String attitude_id) {
        this.attitude_id = attitude_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through here.
     */
    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }
}
