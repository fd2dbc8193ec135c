/*
 * Holds a company page's id, a share link and a PDF link as strings. The setters store values
 * unchecked, so each getter returns null until set.
 */
package com.obvedex.winner.model;

public class ModelCompanyPage {
    private String page_id;
    private String share_link;
    private String pdf_link;

    public String getPdf_link() {
        return pdf_link;
    }

    public void setPdf_link(String pdf_link) {
        this.pdf_link = pdf_link;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }
}
