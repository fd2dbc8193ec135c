/*
 * Holds the fields of a userLogin request: a fixed function name, the three device identifiers,
 * the username and password, and a token string. Unlike most request classes here it has no
 * user_id or token_key field; ModelUserLogin holds userId and token_key instead.
 */
package com.obvedex.winner.model;

public class ModelRequiredUserLogin {
    private String function = "userLogin";
    private String android_id;
    private String mac_id;
    private String device_type;
    private String username;
    private String password;
    /**
     * This field is named token, not token_key as in the other request classes, so it maps to a
     * different field name.
     */
    private String token;

    public String getFunction() {
        return function;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getMac_id() {
        return mac_id;
    }

    public void setMac_id(String mac_id) {
        this.mac_id = mac_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
