/*
 * Wraps Log.d so callers can log a detail at debug level under a title tag.
 */
package com.obvedex.winner.utility;

import android.util.Log;

public class MyLog {

    public static void MyLog(String title, String detail){
        Log.d(title,detail);
    }
}
