/*
 * Request body whose function is fixed to "sms"; user_id and token_key start null and are set by
 * the caller.
 */
package com.obvedex.winner.model;

public class ModelRequiredSms {
    /**
     * There is no setter, so this value never changes.
     */
    private String function = "sms";
    private String user_id;
    private String token_key;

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
}
