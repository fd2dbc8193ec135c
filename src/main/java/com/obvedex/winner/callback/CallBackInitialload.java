package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModeIinitialload;

/**
 * Success delivers a single ModeIinitialload; failure delivers a message string.
 */
public interface CallBackInitialload {

    void onSuccess(ModeIinitialload initialLoad);

    void onFail(String messages);

}
