/*
 * Keeps one message string; with only a setter, it cannot be read back.
 */
package com.obvedex.winner.model;

public class ModelTodoDelete {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
