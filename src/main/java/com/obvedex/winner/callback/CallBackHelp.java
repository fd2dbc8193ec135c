/*
 * Callback that delivers one ModelHelp on success, or a message string on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelHelp;

public interface CallBackHelp {

    void onSuccess(ModelHelp modelHelp);

    void onFail(String messages);


}
