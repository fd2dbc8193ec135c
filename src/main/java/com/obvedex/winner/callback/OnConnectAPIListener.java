/*
 * Listener whose success and failure methods both receive a ModelListener instance.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelListener;

public interface OnConnectAPIListener {
    void onSuccess(ModelListener mListenerModel);
    void onFail(ModelListener mListenerModel);
}
