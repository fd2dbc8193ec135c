/*
 * Callback that delivers a list of ModelNews items on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelNews;

import java.util.ArrayList;

public interface CallBackNewsList {

    void onSuccess(ArrayList<ModelNews> modelNewses);

    void onFail(String messages);

}
