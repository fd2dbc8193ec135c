/*
 * Picture record stored by Realm, linking a picture id, its URL, an album id and a news id.
 * Extending RealmObject makes Realm persist every field, and each value is reached through the
 * getters and setters.
 */
package com.obvedex.winner.model;

import io.realm.RealmObject;

public class ModelRealmProductUrl extends RealmObject {
    private String pictureId;
    private String urlPic;
    private String albumId;
    private String newId;

    /**
     * Prints pictureId, urlPic and albumId only, under the label "ModelRealmUrl", so log lines
     * from this class look the same as those from ModelRealmUrl and do not show newId.
     */
    @Override
    public String toString() {
        return "ModelRealmUrl{" +
                "pictureId='" + pictureId + '\'' +
                ", urlPic='" + urlPic + '\'' +
                ", albumId='" + albumId + '\'' +
                '}';
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getUrlPic() {
        return urlPic;
    }

    public void setUrlPic(String urlPic) {
        this.urlPic = urlPic;
    }

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }
}
