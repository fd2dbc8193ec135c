/*
 * Holds a newsList tag with a cat_id, a token_key and a user_id, all plain strings, and no device
 * fields. Because cat_id is kept as text, any numeric meaning is left to the code that reads it.
 */
package com.obvedex.winner.model;

public class ModelRequiredNewsList {
    /**
     * Preset tag, changed only through setFunction.
     */
    private String function = "newsList";
    private String cat_id;
    private String token_key;
    private String user_id;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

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
