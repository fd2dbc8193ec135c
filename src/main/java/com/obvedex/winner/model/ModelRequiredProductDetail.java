/*
 * Holds the device identity, a token_key, a user_id and a product_id under a productDetail tag.
 * Because product_id is a String, no parsing or range check happens here, and an empty or
 * malformed id is stored as given.
 */
package com.obvedex.winner.model;

public class ModelRequiredProductDetail {
    /**
     * Preset tag, changed only through setFunction.
     */
    private String function = "productDetail";
    private String android_id;
    private String device_type;
    private String mac_id;
    /**
     * Identifies the single product. It stays null until setProduct_id runs.
     */
    private String product_id;
    private String token_key;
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

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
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
}
