/*
 * Full detail for one product. It holds id, name, thumbnail, description, share link, a favorite
 * flag, price, pv and nv as strings, plus a list of ModelVideo entries, a list of ModelDesCase
 * picture-and-description pairs and a list of plain picture strings. Every field has a getter and
 * a setter and starts out null.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class ModelProductDetail {
    private String id;
    private String name;
    private String thumbnail;
    private String description;
    private String share_link;
    /**
     * The favorite state is a string, not a boolean, so any test on it compares text, and null
     * means it has not been set yet.
     */
    private String is_favorite;
    /**
     * The price is kept as text, so sums or comparisons need the caller to parse it first.
     */
    private String price;
    private String pv;
    private String nv;
    /**
     * Each list setter stores the given reference and each getter returns it, so a change made
     * through either side affects this object; a null list is kept as null.
     */
    private ArrayList<ModelVideo> modelVideos;
    private ArrayList<ModelDesCase> picture_case;
    private ArrayList<String> picture;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getNv() {
        return nv;
    }

    public void setNv(String nv) {
        this.nv = nv;
    }

    public ArrayList<ModelVideo> getModelVideos() {
        return modelVideos;
    }

    public void setModelVideos(ArrayList<ModelVideo> modelVideos) {
        this.modelVideos = modelVideos;
    }

    public ArrayList<ModelDesCase> getPicture_case() {
        return picture_case;
    }

    public void setPicture_case(ArrayList<ModelDesCase> picture_case) {
        this.picture_case = picture_case;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }
}
