/*
 * Holds a check value and a message as two strings, with getters and setters and no other logic.
 */
package com.obvedex.winner.model;

public class ModelCheck {
    private String chrck;
    private String msg;

    public String getChrck() {
        return chrck;
    }

    public void setChrck(String chrck) {
        this.chrck = chrck;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
