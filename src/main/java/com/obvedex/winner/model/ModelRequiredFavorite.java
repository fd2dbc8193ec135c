/*
 * Carries a favoriteList tag plus a cat value, a token_key and a user_id. Unlike most of the
 * sibling holders here, it has no device fields. Fields other than function are null until their
 * setters run.
 */
package com.obvedex.winner.model;

public class ModelRequiredFavorite {
    /**
     * Fixed default value that setFunction may overwrite.
     */
    private String function = "favoriteList";
    private String cat;
    private String token_key;
    private String user_id;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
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
