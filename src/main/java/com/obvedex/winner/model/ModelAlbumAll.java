/*
 * Picture entry linking a picture id to its album id and path. It implements Serializable, and all
 * three fields are strings, so the whole object can go through Java serialization.
 */
package com.obvedex.winner.model;

import java.io.Serializable;

public class ModelAlbumAll implements Serializable{
    private String pictureId;
    private String albumId;
    private String picturePath;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
