/*
 * Holds the musicDetail tag with a music_id, a token_key and a user_id, and has no device fields.
 * The accessors are declared in a different order from the fields, which has no effect on the
 * values held.
 */
package com.obvedex.winner.model;

public class ModelRequiredMusicDetail {
    /**
     * Preset tag, changed only through setFunction.
     */
    private String function = "musicDetail";
    private String music_id;
    private String token_key;
    private String user_id;

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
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
