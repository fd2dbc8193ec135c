/*
 * Describes one video entry with id, name, date, description, thumbnail, live value and link, all
 * as strings. Only thumbnail, live value and link have getters, so those are the fields other code
 * can read; the rest are write-only through this class.
 */
package com.obvedex.winner.model;

public class ModelTrainLive {
    private String video_id;
    private String video_name;
    private String video_date;
    private String video_description;
    private String video_thumbnail;
    private String video_live;
    private String video_link;

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public void setVideo_date(String video_date) {
        this.video_date = video_date;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    /**
     * video_live is held as text rather than a boolean, so this class enforces no particular
     * value.
     */
    public String getVideo_live() {
        return video_live;
    }

    public void setVideo_live(String video_live) {
        this.video_live = video_live;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }
}
