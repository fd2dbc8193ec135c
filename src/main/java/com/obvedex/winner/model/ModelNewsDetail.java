/*
 * Request body for a news detail: news id, user id and token, plus a function name. Every new
 * instance starts with function set to "newsDetail", so callers only call setFunction to send a
 * different value.
 */
package com.obvedex.winner.model;

public class ModelNewsDetail {
    private String news_id;
    private String token_key;
    private String user_id;
    private String function = "newsDetail";

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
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
