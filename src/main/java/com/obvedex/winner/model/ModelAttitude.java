/*
 * Holds one attitude entry's date, description, id, name and thumbnail, each with a matching
 * getter and setter and no validation.
 */
package com.obvedex.winner.model;

/**
 * One attitude entry. The fields are package-private, so other classes in com.obvedex.winner.model
 * can read them without the getters. The date is stored as text.
 */
public class ModelAttitude {
    String attitude_date;
    String attitude_description;
    /**
     * The id is a string, so two entries should be matched with equals rather than ==; any setter
     * may leave its field null.
     */
    String attitude_id;
    String attitude_name;
    String attitude_thumbnail;

    public String getAttitude_date() {
        return attitude_date;
    }

    public void setAttitude_date(String attitude_date) {
        this.attitude_date = attitude_date;
    }

    public String getAttitude_description() {
        return attitude_description;
    }

    public void setAttitude_description(String attitude_description) {
        this.attitude_description = attitude_description;
    }

    public String getAttitude_id() {
        return attitude_id;
    }

    public void setAttitude_id(String attitude_id) {
        this.attitude_id = attitude_id;
    }

    public String getAttitude_name() {
        return attitude_name;
    }

    public void setAttitude_name(String attitude_name) {
        this.attitude_name = attitude_name;
    }

    public String getAttitude_thumbnail() {
        return attitude_thumbnail;
    }

    public void setAttitude_thumbnail(String attitude_thumbnail) {
        this.attitude_thumbnail = attitude_thumbnail;
    }

}
