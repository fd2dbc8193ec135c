/*
 * One row of test-user data: username, name, password, expiry date, last activity and status, all
 * kept as strings. Dates stay text and are not parsed here, so ordering or comparing them is left
 * to the reader. It matches TestUserList apart from the registered date and uses snake_case names.
 */
package com.obvedex.winner.model;

public class ModelTestUserPage {
    private String username;
    private String name;
    private String password;
    private String expire_date;
    private String last_active;
    private String status;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getLast_active() {
        return last_active;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
