package com.obvedex.winner.model;

public class ModelRequiredTodoSuccess {
    /**
     * Preset tag, changed only through setFunction.
     */
    private String function = "todoClose";
    private String token_key;
    private String todo_id;
    private String user_id;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getTodo_id() {
        return todo_id;
    }

    public void setTodo_id(String todo_id) {
        this.todo_id = todo_id;
    }

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
