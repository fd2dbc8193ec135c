/*
 * Holds four request strings, and every field can be both read and replaced.
 */
package com.obvedex.winner.model;

/**
 * Request body for an attitude detail. function defaults to "attitudeDetail"; attitude_id,
 * token_key and user_id start out null.
 */
public class ModelRequiredAttitudeDetail {
    private String attitude_id;
    private String token_key;
    private String user_id;
    private String function = "attitudeDetail";

    /**
     * Returns null until setAttitude_id is called, and nothing here checks that it has been set.
     */
    public String getAttitude_id() {
        return attitude_id;
    }

    public void setAttitude_id(String attitude_id) {
        this.attitude_id = attitude_id;
    }

    public String getFunction() {
        return function;
    }

    /**
     * Unlike in ModelRequiredAttitude, function here has a setter, so the default can be
     * overwritten, including with null.
     */
    public void setFunction(String function) {
        this.function = function;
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
