/*
 * Callback that delivers one ModelTodoEdit on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTodoEdit;

public interface CallBackTodoEdit {

    void onSuccess(ModelTodoEdit todoEdit);

    void onFail(String messages);

}
