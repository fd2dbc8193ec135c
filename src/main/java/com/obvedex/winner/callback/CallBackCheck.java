/*
 * Callback that delivers one ModelCheck on success, or a message string on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelCheck;

public interface CallBackCheck {

    void onSuccess(ModelCheck modelCheck);

    void onFail(String messages);

}
