/*
 * Wraps one result string, read and written through its getter and setter.
 */
package com.obvedex.winner.model;

public class ModelSmsSend {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
