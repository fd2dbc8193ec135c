package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelInitialload;

/**
 * Success delivers a single ModelInitialload; failure delivers a message string.
 */
public interface CallBackInitialload {

    void onSuccess(ModelInitialload initialLoad);

    void onFail(String messages);

}
