/*
 * Request body for a first login: function is fixed to "firstLogin", while userid, tokenkey,
 * telephone, address, lineId, picture and refId are strings the caller sets.
 */
package com.obvedex.winner.model;

public class ModelRequiredFirstLogin {
    private String function = "firstLogin";
    /**
     * Spelled userid and tokenkey, without underscores, unlike user_id and token_key in the other
     * request classes; anything that maps by field name sees these exact spellings.
     */
    private String userid;
    private String tokenkey;
    private String telephone;
    private String address;
    private String lineId;
    /**
     * The picture is a single string here, not a list as in the detail models.
     */
    private String picture;
    private String refId;

    public String getFunction() {
        return function;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTokenkey() {
        return tokenkey;
    }

    public void setTokenkey(String tokenkey) {
        this.tokenkey = tokenkey;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
