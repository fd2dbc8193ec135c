/*
 * Callback with three separate success methods, each handing over a different model (a company
 * page, its news, or a product video detail), plus one failure method that carries a message.
 */
package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelCompanyPage;
import com.obvedex.winner.model.ModelCompanyPageNews;
import com.obvedex.winner.model.ModelProductVideoDetail;

public interface CallBackCompanyPage {

    void onPage1(ModelCompanyPage modelCompanyPage);

    void onPage2(ModelCompanyPageNews modelCompanyPageNews);

    void onPage3(ModelProductVideoDetail modelProductVideoDetail);

    void onFail(String messages);
}
