/*
 * Gives fragments shared helpers: one lazily created GetResultApi, starting an activity with
 * optional extras, a single modal progress dialog, and hiding the last progress bar shown.
 */
package com.obvedex.winner.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.obvedex.winner.api.GetResultApi;

public class BaseFragment extends Fragment {
    private GetResultApi getResultApi = null;
    private ProgressDialog progressDialog = null;
    private ProgressBar progressBar = null;

    /**
     * Created on the first call and reused for every later call on this fragment.
     */
    public GetResultApi getResultApi() {
        if (getResultApi == null) {
            getResultApi = new GetResultApi();
        }
        return getResultApi;
    }

    public void startActivityFromFragment(Class<?> cls, Bundle data) {
        Intent intent = new Intent(getActivity(), cls);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    public void showProgress(Context context, String msg) {
        // Dismissing first keeps at most one dialog open. The dialog is indeterminate and not
        // cancelable, so it stays until dismissProgress runs.
        dismissProgress();
        progressDialog = ProgressDialog.show(context, null, msg, true, false);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Nulled even when the dialog was not showing, so a second call does nothing.
        progressDialog = null;
    }

    public void progressBarLoadingShow(ProgressBar progressBar) {
        // Only the latest bar is remembered, so progressBarLoadingHide hides that one alone.
        this.progressBar = progressBar;
        progressBar.setVisibility(View.VISIBLE);
    }

    public void progressBarLoadingHide() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
