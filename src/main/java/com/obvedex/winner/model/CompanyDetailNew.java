/*
 * Holds a company's picture list and one video value. The setter stores the given list reference
 * itself, so later changes to that list show through the getter.
 */
package com.obvedex.winner.model;

import java.util.ArrayList;

public class CompanyDetailNew {
    private ArrayList<String> companyPicture;
    private String companyVideo;

    public ArrayList<String> getCompanyPicture() {
        return companyPicture;
    }

    public void setCompanyPicture(ArrayList<String> companyPicture) {
        this.companyPicture = companyPicture;
    }

    public String getCompanyVideo() {
        return companyVideo;
    }

    public void setCompanyVideo(String companyVideo) {
        this.companyVideo = companyVideo;
    }
}
