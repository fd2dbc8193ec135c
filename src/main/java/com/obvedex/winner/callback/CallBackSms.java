/*
 * Callback that delivers one ModelSms on success, or a message string on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelSms;

public interface CallBackSms {

    void onSuccess(ModelSms modelSms);

    void onFail(String messages);


}
