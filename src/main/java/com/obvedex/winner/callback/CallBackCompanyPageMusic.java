/*
 * Callback that delivers a ModelProductVideoDetail on success, or a message string on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelProductVideoDetail;

public interface CallBackCompanyPageMusic {

    void onSuccess(ModelProductVideoDetail modelProductVideoDetail);

    void onFail(String messages);
}
