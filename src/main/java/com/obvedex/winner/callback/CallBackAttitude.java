/*
 * Callback that delivers a list of ModelAttitude items on success, or a failure message.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelAttitude;

import java.util.ArrayList;

public interface CallBackAttitude {

    void onSuccess(ArrayList<ModelAttitude> modelAttitudes);

    void onFail(String messages);


}
