/*
 * Smallest of these holders: it has only a testUserList tag, a token_key and a user_id. Both of
 * the caller fields are null until set.
 */
package com.obvedex.winner.model;

public class ModelRequiredTestUserPage {
    /**
     * Preset tag, changed only through setFunction.
     */
    private String function = "testUserList";
    private String token_key;
    private String user_id;

    public String getFunction() {
        return function;
    }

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
