/*
 * Callback that delivers raw JSON text on success, or a message on failure.
 */
package com.obvedex.winner.callback;

public interface CallBackFavoriteAdd {

    void onSuccess(String jsontext);

    void onFail(String messages);


}
