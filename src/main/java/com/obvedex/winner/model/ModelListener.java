/*
 * Holds a response string, a request code, an int id, a string ids and an int type, each of which
 * can be read and written.
 */
package com.obvedex.winner.model;

public class ModelListener {
    private String response;
    /**
     * The int fields default to 0, so an unset requestCode, id or type reads back as 0 rather than
     * null; ids, as a String, reads as null.
     */
    private int requestCode;
    private int id;
    private String ids;
    private int type;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
