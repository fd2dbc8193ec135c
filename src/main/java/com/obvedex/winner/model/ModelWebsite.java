/*
 * Wraps a single link string behind a getter and setter.
 */
package com.obvedex.winner.model;

public class ModelWebsite {
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
