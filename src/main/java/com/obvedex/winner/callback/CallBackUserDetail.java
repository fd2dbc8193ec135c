/*
 * Callback that delivers one ModelUserDetail on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelUserDetail;

public interface CallBackUserDetail {

    void onSuccess(ModelUserDetail modelUserDetail);

    void onFail(String messages);

}
