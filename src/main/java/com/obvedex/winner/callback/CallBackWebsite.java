/*
 * Callback that delivers one ModelWebsite on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelWebsite;

public interface CallBackWebsite {
    void onSuccess(ModelWebsite modelWebsite);

    void onFail(String msg);
}
