/*
 * Callback that delivers a list of ModelVideo items on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelVideo;

import java.util.ArrayList;

public interface CallBackTrainHistoryList {


    void onSuccess(ArrayList<ModelVideo> modelVideos);

    void onFail(String messages);


}
