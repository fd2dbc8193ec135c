/*
 * Callback that delivers a list of ModelProductList items together with an int count, or a failure
 * message.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelProductList;

import java.util.ArrayList;

public interface CallBackProductList {

    void onSuccess(ArrayList<ModelProductList> modelProductLists, int count);

    void onFail(String messages);


}
