package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModeISourceLoad;

import java.util.ArrayList;

/**
 * Success delivers a list of ModeISourceLoad; failure delivers a message string.
 */
public interface CallBackSourceLoad {

    void onSuccess(ArrayList<ModeISourceLoad> sourceLoads);

    void onFail(String messages);


}
