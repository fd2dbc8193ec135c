/*
 * Row data for a news list, with id, name, description, thumbnail, date and a read flag, all
 * stored as strings with matching getters and setters.
 */
package com.obvedex.winner.model;

public class ModelNewList {
    private String newsId;
    private String newsName;
    private String newsDescription;
    private String newsThumbnail;
    /**
     * The date stays a string, so ordering or formatting it is left to the caller.
     */
    private String newsDate;
    /**
     * The read state is text rather than boolean, so checks on it must compare strings; it is null
     * until setIsRead is called.
     */
    private String isRead;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsName() {
        return newsName;
    }

    public void setNewsName(String newsName) {
        this.newsName = newsName;
    }

    public String getNewsDescription() {
        return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public String getNewsThumbnail() {
        return newsThumbnail;
    }

    public void setNewsThumbnail(String newsThumbnail) {
        this.newsThumbnail = newsThumbnail;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
