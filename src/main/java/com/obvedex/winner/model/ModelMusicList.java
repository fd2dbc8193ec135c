/*
 * Describes one music item with id, name, date, thumbnil and description strings, each with a
 * getter and setter, and is marked for Parceler so it can be wrapped as an Android Parcelable.
 */
package com.obvedex.winner.model;

import org.parceler.Parcel;

/**
 * Parceler generates the wrapper at build time and by default copies the fields, so adding,
 * renaming or retyping a field changes what is carried; it also needs the no-argument constructor
 * Java supplies here.
 */
@Parcel
public class ModelMusicList {
    private String music_id;
    private String music_name;
    private String music_date;
    private String music_thumbnil;
    private String music_description;

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getMusic_date() {
        return music_date;
    }

    public void setMusic_date(String music_date) {
        this.music_date = music_date;
    }

    public String getMusic_thumbnil() {
        return music_thumbnil;
    }

    public void setMusic_thumbnil(String music_thumbnil) {
        this.music_thumbnil = music_thumbnil;
    }

    public String getMusic_description() {
        return music_description;
    }

    public void setMusic_description(String music_description) {
        this.music_description = music_description;
    }
}
