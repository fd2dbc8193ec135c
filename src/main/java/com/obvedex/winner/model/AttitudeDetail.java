/*
 * Mutable holder for one attitude item, with an id, a share link and a list of picture strings;
 * only the picture list can be read back.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class AttitudeDetail {
    private String attitude_id;
    private String share_link;
    private ArrayList<String> picture;

    public void setAttitude_id(String attitude_id) {
        this.attitude_id = attitude_id;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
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
