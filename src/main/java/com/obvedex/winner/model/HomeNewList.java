/*
 * Holds one home-screen news item: id, name, description, date, thumbnail and a read flag. All are
 * strings with plain getters and setters and no checks, so any field stays null until set.
 */
package com.obvedex.winner.model;

public class HomeNewList {
    private String homeNewsId;
    private String homeNewsName;
    private String homeNewsDescription;
    private String homeNewsDate;
    private String homeNewsThumbnail;
    /**
     * Read flag kept as text rather than a boolean, so callers compare string values to test it.
     */
    private String homeNewsIsRead;

    public String getHomeNewsId() {
        return homeNewsId;
    }

    public void setHomeNewsId(String homeNewsId) {
        this.homeNewsId = homeNewsId;
    }

    public String getHomeNewsName() {
        return homeNewsName;
    }

    public void setHomeNewsName(String homeNewsName) {
        this.homeNewsName = homeNewsName;
    }

    public String getHomeNewsDescription() {
        return homeNewsDescription;
    }

    public void setHomeNewsDescription(String homeNewsDescription) {
        this.homeNewsDescription = homeNewsDescription;
    }

    public String getHomeNewsDate() {
        return homeNewsDate;
    }

    public void setHomeNewsDate(String homeNewsDate) {
        this.homeNewsDate = homeNewsDate;
    }

    public String getHomeNewsThumbnail() {
        return homeNewsThumbnail;
    }

    public void setHomeNewsThumbnail(String homeNewsThumbnail) {
        this.homeNewsThumbnail = homeNewsThumbnail;
    }

    public String getHomeNewsIsRead() {
        return homeNewsIsRead;
    }

    public void setHomeNewsIsRead(String homeNewsIsRead) {
        this.homeNewsIsRead = homeNewsIsRead;
    }
}
