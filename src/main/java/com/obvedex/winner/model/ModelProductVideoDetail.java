/*
 * Describes one product video as strings: id, name, thumbnail, date, description, a link, a
 * separate download link and a share link. @Parcel marks it for Parceler, which generates a
 * Parcelable wrapper from these fields.
 */
package com.obvedex.winner.model;

import org.parceler.Parcel;

/**
 * Parceler works from the fields by default, so a new field is carried automatically and a renamed
 * or retyped one changes what is written and read back.
 */
@Parcel
public class ModelProductVideoDetail {
    private String video_id;
    private String video_name;
    private String video_thumbnail;
    private String video_date;
    private String video_description;
    /**
     * video_link and video_link_download are independent values, and setting one does not fill the
     * other.
     */
    private String video_link;
    private String video_link_download;
    private String share_link;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public String getVideo_date() {
        return video_date;
    }

    public void setVideo_date(String video_date) {
        this.video_date = video_date;
    }

    public String getVideo_description() {
        return video_description;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getVideo_link_download() {
        return video_link_download;
    }

    public void setVideo_link_download(String video_link_download) {
        this.video_link_download = video_link_download;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }
}
