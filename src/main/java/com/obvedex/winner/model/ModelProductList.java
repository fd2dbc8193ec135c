/*
 * Product list entry with id, name and thumbnail strings, each with a getter and setter; the same
 * three fields open ModelProductDetail.
 */
package com.obvedex.winner.model;

public class ModelProductList {
    private String id;
    private String name;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
