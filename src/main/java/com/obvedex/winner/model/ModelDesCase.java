/*
 * Pairs one picture string with a description string; ModelProductDetail keeps a list of these in
 * its picture_case field.
 */
package com.obvedex.winner.model;

public class ModelDesCase {
    private String picture;
    private String description;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
