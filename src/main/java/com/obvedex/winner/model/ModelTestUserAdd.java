/*
 * Holds a result string with the username, password, name and personal id of a test user. Only
 * setters are declared, so nothing in this class reads the stored values back.
 */
package com.obvedex.winner.model;

public class ModelTestUserAdd {
    private String result;
    private String username;
    private String password;
    private String name;
    private String personal_id;

    public void setResult(String result) {
        this.result = result;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonal_id(String personal_id) {
        this.personal_id = personal_id;
    }
}
