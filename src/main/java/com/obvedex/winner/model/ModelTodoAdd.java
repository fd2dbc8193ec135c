package com.obvedex.winner.model;

public class ModelTodoAdd {
    private String todo_id;

    public String getTodo_id() {
        return todo_id;
    }

    public void setTodo_id(String todo_id) {
        this.todo_id = todo_id;
    }
}
