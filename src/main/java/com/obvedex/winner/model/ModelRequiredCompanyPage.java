/*
 * Mutable holder for a set of strings tagged companyDetail: the device identity (android_id,
 * device_type, mac_id), a page_id, a token_key, a user_id and a titel value. Callers set what they
 * need and read it back through the accessors. Any field left unset stays null.
 */
package com.obvedex.winner.model;

public class ModelRequiredCompanyPage {
    /**
     * Starts as the fixed tag and changes only through setFunction.
     */
    private String function = "companyDetail";
    private String android_id;
    private String device_type;
    private String mac_id;
    /**
     * page_id is kept as text, so nothing here checks that it is numeric or in range.
     */
    private String page_id;
    private String token_key;
    private String user_id;
    /**
     * The spelling titel is used consistently in the field, the getter and the setter. Renaming
     * the field therefore means renaming both accessors together.
     */
    private String titel;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getMac_id() {
        return mac_id;
    }

    public void setMac_id(String mac_id) {
        this.mac_id = mac_id;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }
}
