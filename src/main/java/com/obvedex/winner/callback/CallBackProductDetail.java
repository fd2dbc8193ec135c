/*
 * Callback that delivers one ModelProductDetail on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelProductDetail;

public interface CallBackProductDetail {

    void onSuccess(ModelProductDetail modelProductDetail);

    void onFail(String messages);

}
