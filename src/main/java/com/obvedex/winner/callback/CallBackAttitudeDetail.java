package com.obvedex.winner.callback;

import com.obvedex.winner.model.ModeIAttitudeDetail;

/**
 * Success delivers a single ModeIAttitudeDetail; failure delivers a message string.
 */
public interface CallBackAttitudeDetail {

    void onSuccess(ModeIAttitudeDetail attitudeDetail);

    void onFail(String messages);


}
