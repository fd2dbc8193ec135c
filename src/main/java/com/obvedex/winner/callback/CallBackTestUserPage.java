/*
 * Callback that delivers a list of ModelTestUserPage items on success, or a message on failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelTestUserPage;

import java.util.ArrayList;

public interface CallBackTestUserPage {

    void onSuccess(ArrayList<ModelTestUserPage> modelTestUserPages);

    void onFail(String messages);


}
