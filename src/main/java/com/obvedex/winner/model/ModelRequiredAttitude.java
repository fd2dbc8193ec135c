/*
 * Request body for an attitude list: function is fixed to "attitudeList", while user_id, token_key
 * and cat_id start null and are filled through setters.
 */
package com.obvedex.winner.model;

public class ModelRequiredAttitude {
    /**
     * It has a getter but no setter, and the field is private, so every instance carries this same
     * value.
     */
    private String function = "attitudeList";
    private String user_id;
    private String token_key;
    private String cat_id;

    public String getFunction() {
        return function;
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

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }
}
