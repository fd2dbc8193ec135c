/*
 * Callback that delivers one ModelTodoDelete on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTodoDelete;

public interface CallBackTodoDelete {

    void onSuccess(ModelTodoDelete modelTodoDelete);

    void onFail(String messages);


}
