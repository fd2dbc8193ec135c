/*
 * Callback that delivers one ModelUserLogin on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelUserLogin;

public interface CallBackUserLogin {

    void onSuccess(ModelUserLogin modelUserLogin);

    void onFail(String messages);

}
