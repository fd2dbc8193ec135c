/*
 * Callback that delivers one ModelSmsSend on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelSmsSend;

public interface CallBackSmsSend {

    void onSuccess(ModelSmsSend modelSmsSend);

    void onFail(String messages);
}
