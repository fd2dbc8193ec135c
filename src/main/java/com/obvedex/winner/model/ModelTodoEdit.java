/*
 * Stores a message through its only method, a setter; no getter exposes it.
 */
package com.obvedex.winner.model;

public class ModelTodoEdit {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
