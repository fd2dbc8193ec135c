/*
 * Describes one news item with id, name, date, thumbnail and description strings, and is marked
 * @Parcel so Parceler can generate a Parcelable wrapper for it.
 */
package com.obvedex.winner.model;

import org.parceler.Parcel;

/**
 * The generated wrapper relies on a no-argument constructor; adding only constructors that take
 * parameters, without marking one for Parceler, removes the default one Java supplies.
 */
@Parcel
public class ModelNews {
    private String news_id;
    private String news_name;
    private String news_date;
    private String news_thumbnail;
    private String news_description;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_name() {
        return news_name;
    }

    public void setNews_name(String news_name) {
        this.news_name = news_name;
    }

    public String getNews_date() {
        return news_date;
    }

    public void setNews_date(String news_date) {
        this.news_date = news_date;
    }

    public String getNews_thumbnail() {
        return news_thumbnail;
    }

    public void setNews_thumbnail(String news_thumbnail) {
        this.news_thumbnail = news_thumbnail;
    }

    public String getNews_description() {
        return news_description;
    }

    public void setNews_description(String news_description) {
        this.news_description = news_description;
    }
}
