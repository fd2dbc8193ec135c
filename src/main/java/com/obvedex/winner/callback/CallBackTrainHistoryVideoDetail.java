/*
 * Callback that delivers one ModelTrainHistoryVideoDetail on success, or a message string on
 * failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTrainHistoryVideoDetail;

public interface CallBackTrainHistoryVideoDetail {
    void onSuccess(ModelTrainHistoryVideoDetail modelVideoDetail);

    void onFail(String messages);
}
