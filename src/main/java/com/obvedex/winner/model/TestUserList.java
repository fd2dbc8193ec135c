/*
 * One test-user entry with registered date, username, name, password, expiry date, last activity
 * and status, all as strings. Registered date has a setter but no getter; every other field can be
 * read and written. It matches ModelTestUserPage apart from the registered date, and it uses
 * camelCase names.
 */
package com.obvedex.winner.model;

public class TestUserList {
    private String registeredDate;
    private String username;
    private String name;
    private String password;
    private String expireDate;
    private String lastActive;
    private String status;

    public void setRegisteredDate(String registeredDate) {
        this.registeredDate = registeredDate;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getLastActive() {
        return lastActive;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
