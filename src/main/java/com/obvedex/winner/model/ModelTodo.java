/*
 * Holds one to-do item as an int id and its text, through plain getters and setters.
 */
package com.obvedex.winner.model;

public class ModelTodo {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
