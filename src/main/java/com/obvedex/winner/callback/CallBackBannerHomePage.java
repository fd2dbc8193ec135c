/*
 * Callback that delivers a list of ModelBannerHomePage items on success, or a message string on
 * failure.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelBannerHomePage;

import java.util.ArrayList;

public interface CallBackBannerHomePage {

    void onSuccess(ArrayList<ModelBannerHomePage> modelBannerHomePages);

    void onFail(String messages);


}
