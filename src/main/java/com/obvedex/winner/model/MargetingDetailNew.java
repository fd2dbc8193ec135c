/*
 * Holds a marketing picture list and one video value. The setter keeps the given list reference
 * rather than a copy, so edits to that list appear through the getter.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class MargetingDetailNew {
    private ArrayList<String> margetingPicture;
    private String margetingVideo;

    public ArrayList<String> getMargetingPicture() {
        return margetingPicture;
    }

    public void setMargetingPicture(ArrayList<String> margetingPicture) {
        this.margetingPicture = margetingPicture;
    }

    public String getMargetingVideo() {
        return margetingVideo;
    }

    public void setMargetingVideo(String margetingVideo) {
        this.margetingVideo = margetingVideo;
    }
}
