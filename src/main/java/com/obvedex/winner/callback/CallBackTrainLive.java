/*
 * Callback that delivers one ModelTrainLive on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTrainLive;

public interface CallBackTrainLive {

    void onSuccess(ModelTrainLive modelTrainLive);

    void onFail(String messages);


}
