/*
 * Carries the fields of a testUserAdd request: a function name with no setter, the caller's user
 * id and token key, and the personal id, name and telephone of the user to add. Every other field
 * starts null and is filled only through its setter.
 */
package com.obvedex.winner.model;

public class ModelRequiredTestUserAdd {
    private String function = "testUserAdd";
    private String user_id;
    private String token_key;
    private String personal_id;
    private String name;
    /**
     * A single telephone is held as one string here, unlike the list used by ModelRequiredSmsSend.
     */
    private String tel;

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

    public String getPersonal_id() {
        return personal_id;
    }

    public void setPersonal_id(String personal_id) {
        this.personal_id = personal_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
