/*
 * Callback that delivers a ModelCompanyPageNews on success, or a message string on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelCompanyPageNews;

public interface CallBackCompanyPageNews {

    void onSuccess(ModelCompanyPageNews modelCompanyPageNews);

    void onFail(String messages);


}
