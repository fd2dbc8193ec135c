package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelSourceLoad;

import java.util.ArrayList;

/**
 * Success delivers a list of ModelSourceLoad; failure delivers a message string.
 */
public interface CallBackSourceLoad {

    void onSuccess(ArrayList<ModelSourceLoad> sourceLoads);

    void onFail(String messages);


}
