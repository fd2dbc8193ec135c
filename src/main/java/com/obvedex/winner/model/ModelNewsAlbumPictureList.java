/*
 * Picture entry in an album, with picture id, album id, path and order number, all strings. Being
 * Serializable, it can pass through Java serialization whole.
 */
package com.obvedex.winner.model;

import java.io.Serializable;

public class ModelNewsAlbumPictureList implements Serializable {
    private String pictureId;
    private String albumId;
    private String picturePath;
    /**
     * Position is kept as text, so sorting on it as a string puts "10" before "2"; convert to a
     * number before ordering.
     */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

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
