/*
 * Holds the largest set of fields among these holders under a productList tag: the device
 * identity, a token_key and a user_id, plus cat, page and type. Every field is a String, page
 * included, so a page number is stored as text such as "1". Nothing here checks that it is numeric
 * or positive. Unset fields remain null.
 */
package com.obvedex.winner.model;

public class ModelRequiredProductList {
    /**
     * Preset tag, changed only through setFunction.
     */
    private String function = "productList";
    private String android_id;
    private String cat;
    private String device_type;
    private String mac_id;
    /**
     * page is text, so moving to the next page means parsing and re-formatting it outside this
     * class, for example turning "2" into "3".
     */
    private String page;
    private String token_key;
    /**
     * type is a free string with no set of allowed values enforced here.
     */
    private String type;
    private String user_id;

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

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
