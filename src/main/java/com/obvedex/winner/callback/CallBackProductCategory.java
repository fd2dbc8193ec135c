/*
 * Callback that delivers a list of ModelProductCategory entries on success, or a message string on
 * failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelProductCategory;

import java.util.ArrayList;

public interface CallBackProductCategory {

    void onSuccess(ArrayList<ModelProductCategory> modelProductCategories);

    void onFail(String messages);


}
