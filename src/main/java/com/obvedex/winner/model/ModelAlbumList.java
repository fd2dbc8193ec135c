/*
 * Mutable record of one album: a reference id, an album id, a name, a picture path and a picture
 * count, all kept as strings with plain getters and setters.
 */
package com.obvedex.winner.model;

public class ModelAlbumList {
    private String referId;
    private String albumId;
    private String albumName;
    private String picturePath;
    /**
     * The count is held as text, so a caller must parse it before doing arithmetic; it is null
     * until setPictureCount runs.
     */
    private String pictureCount;

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(String pictureCount) {
        this.pictureCount = pictureCount;
    }
}
