/*
 * Callback that delivers one ModelTodoAdd on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTodoAdd;

public interface CallBackTodoAdd {

    void onSuccess(ModelTodoAdd modelTodoAdd);

    void onFail(String messages);


}
