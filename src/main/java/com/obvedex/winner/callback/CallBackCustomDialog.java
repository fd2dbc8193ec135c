/*
 * Single-method callback that receives an Activity instance from whoever invokes it.
 */
package com.obvedex.winner.callback;

import android.app.Activity;

public interface CallBackCustomDialog {
    void activity(Activity activity);
}
