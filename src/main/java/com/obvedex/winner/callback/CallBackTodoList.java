/*
 * Callback that delivers a list of ModelTodoList items on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTodoList;

import java.util.ArrayList;

public interface CallBackTodoList {

    void onSuccess(ArrayList<ModelTodoList> modelTodoLists);

    void onFail(String messages);
}
