/*
 * Holds the picture list for one image strip; PostListTimeLineFragment passes it to the
 * full-screen viewer.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class PictureShowImage {
    private ArrayList<String> picture;

    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }
}
