/*
 * Holds a user's profile as strings: contact data, picture, address, group, token key, several ids
 * and two point totals. Email, last active, user group and token key have setters but no getters,
 * so they can be stored but not read through this class; every later field has both.
 * PostListTimeLineFragment fills only name and picture from its userDetail reply and reads them
 * back when it shows a post created in the room.
 */
package com.obvedex.winner.model;

public class ModelUserDetail {
    private String email;
    private String last_active;
    private String user_group;
    private String token_key;
    private String username;
    private String name;
    private String telephone;
    private String picture;
    private String address;
    private String is_create_user;
    /**
     * From lineId onward the names are camelCase, while the fields above are snake_case, so the
     * two groups follow different naming.
     */
    private String lineId;
    private String refId;
    private String positionId;
    private String personalId;
    /**
     * Points are kept as strings, so any arithmetic on pointsDay or pointsTotal needs a parse
     * first, and a non-numeric value fails at that parse rather than here.
     */
    private String pointsDay;
    private String pointsTotal;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_create_user() {
        return is_create_user;
    }

    public void setIs_create_user(String is_create_user) {
        this.is_create_user = is_create_user;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPersonalId() {
        return personalId;
    }

    public void setPersonalId(String personalId) {
        this.personalId = personalId;
    }

    public String getPointsDay() {
        return pointsDay;
    }

    public void setPointsDay(String pointsDay) {
        this.pointsDay = pointsDay;
    }

    public String getPointsTotal() {
        return pointsTotal;
    }

    public void setPointsTotal(String pointsTotal) {
        this.pointsTotal = pointsTotal;
    }
}
