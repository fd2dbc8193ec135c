/*
 * Holds one to-do entry as strings: its id, creation date and creator, its text, a user_id and a
 * close flag. Dates and flags are kept as text, so comparing or sorting them requires parsing
 * elsewhere.
 */
package com.obvedex.winner.model;

public class ModelTodoList {
    private String todo_id;
    private String create_date;
    private String create_by;
    private String todo_text;
    private String user_id;
    /**
     * Starts with a capital letter, unlike the other fields. Its accessors are getIs_close and
     * setIs_close.
     */
    private String Is_close;

    public String getTodo_id() {
        return todo_id;
    }

    public void setTodo_id(String todo_id) {
        this.todo_id = todo_id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getTodo_text() {
        return todo_text;
    }

    public void setTodo_text(String todo_text) {
        this.todo_text = todo_text;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_close() {
        return Is_close;
    }

    public void setIs_close(String is_close) {
        // The parameter is_close differs from the field Is_close only in case, so the bare
        // assignment reaches the field without needing this.
        Is_close = is_close;
    }
}
