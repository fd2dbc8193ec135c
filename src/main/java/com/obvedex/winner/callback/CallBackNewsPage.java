/*
 * Callback that delivers one ModelNewsPage on success, or a message string on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelNewsPage;

public interface CallBackNewsPage {

    void onSuccess(ModelNewsPage modelNewsPage);

    void onFail(String messages);


}
