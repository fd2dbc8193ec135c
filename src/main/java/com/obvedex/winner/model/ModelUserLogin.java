/*
 * Holds the fields of a login reply: user id, token key, first-login and create-user values,
 * position id, and profile data. Only the first five fields have getters. userName, name, email,
 * telephone, last active, user group and picture have setters alone, so they can be stored but not
 * read back through this class. first_login and is_create_user are strings, so readers test their
 * text rather than a boolean.
 */
package com.obvedex.winner.model;

public class ModelUserLogin {
    private String userId;
    private String token_key;
    private String first_login;
    private String is_create_user;
    private String positionId;
    /**
     * The field is named userName here, while ModelUserDetail uses username, so the two classes
     * expose differently named fields for the same kind of value.
     */
    private String userName;
    private String name;
    private String email;
    private String telephone;
    private String last_active;
    private String user_group;
    private String picture;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getFirst_login() {
        return first_login;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public String getIs_create_user() {
        return is_create_user;
    }

    public void setIs_create_user(String is_create_user) {
        this.is_create_user = is_create_user;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
