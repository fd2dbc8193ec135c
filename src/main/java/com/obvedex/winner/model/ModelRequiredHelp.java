/*
 * Request body for a help message: function is fixed to "help", and the other nine strings carry
 * device details, the user id and token key, and the message's title, description, tel and line.
 */
package com.obvedex.winner.model;

public class ModelRequiredHelp {
    /**
     * There is no setFunction, so the value is the same on every instance.
     */
    private String function = "help";
    private String android_id;
    private String mac_id;
    /**
     * Device identifiers and the device type are plain strings with no format check, and each
     * stays null until its setter runs.
     */
    private String device_type;
    private String user_id;
    private String token_key;
    /**
     * The fields from title through line match the four fields of the same names in ModelHelp.
     */
    private String title;
    private String description;
    private String tel;
    private String line;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }
}
