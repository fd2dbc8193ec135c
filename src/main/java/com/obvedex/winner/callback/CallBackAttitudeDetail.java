package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModelAttitudeDetail;

/**
 * Success delivers a single ModelAttitudeDetail; failure delivers a message string.
 */
public interface CallBackAttitudeDetail {

    void onSuccess(ModelAttitudeDetail attitudeDetail);

    void onFail(String messages);


}
