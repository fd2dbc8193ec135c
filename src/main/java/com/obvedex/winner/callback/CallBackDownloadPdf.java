/*
 * Callback that reports a PDF download result as a string, or an error string.
 */
package com.obvedex.winner.callback;

public interface CallBackDownloadPdf {
    void onSuccess(String data);

    void onFail(String error);
}
