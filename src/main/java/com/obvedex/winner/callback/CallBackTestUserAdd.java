/*
 * Callback that delivers one ModelTestUserAdd on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTestUserAdd;

public interface CallBackTestUserAdd {

    void onSuccess(ModelTestUserAdd modelTestUserAdd);

    void onFail(String messages);


}
