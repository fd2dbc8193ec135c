/*
 * Holds one home-page banner entry as strings; id and name can only be set, while thumbnail and
 * banner can be both set and read.
 */
package com.obvedex.winner.model;

public class ModelBannerHomePage {
    private String id;
    private String name;
    private String thumbnail;
    private String banner;

    public void setId(String id) {
        this.id = id;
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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
