/*
 * Request body whose function is fixed to "favoriteAddRemove"; user_id, token_key and product_id
 * start null and are filled through setters.
 */
package com.obvedex.winner.model;

public class ModelRequiredFavoritAddRemove {
    /**
     * No setter exists, so this value cannot change after construction.
     */
    private String function = "favoriteAddRemove";
    private String user_id;
    private String token_key;
    private String product_id;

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

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
