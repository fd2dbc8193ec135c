/*
 * Mutable album record for products, with a reference id, album_id, name, picture path and picture
 * count as strings. It has the same fields as ModelAlbumList, except that the album id is spelled
 * album_id, which matters to anything that maps by field name.
 */
package com.obvedex.winner.model;

public class ModelProductAlbumList {
    private String referId;
    private String album_id;
    private String albumName;
    private String picturePath;
    /**
     * The count is text, and it is null until setPictureCount is called.
     */
    private String pictureCount;

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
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
