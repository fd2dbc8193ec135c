/*
 * Pairs a page id with a list of ModelNews items. @Parcel lets the Parceler library generate an
 * Android Parcelable wrapper that carries both fields.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class ModelCompanyPageNews {
    private String page_id;
    private ArrayList<ModelNews> modelNewses;

    public ArrayList<ModelNews> getModelNewses() {
        return modelNewses;
    }

    public void setModelNewses(ArrayList<ModelNews> modelNewses) {
        this.modelNewses = modelNewses;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }
}
