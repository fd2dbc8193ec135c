/*
 * Once set as an uncaught-exception handler, opens the given error screen with the crash's stack
 * trace in the "error" extra, then kills the process.
 */
package com.obvedex.winner.utility;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class CrashException implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<?> errorActivity;

    public CrashException(Activity activity, Class<?> errorActivity) {
        this.activity = activity;
        this.errorActivity = errorActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Intent intent = new Intent(activity, errorActivity);
        intent.putExtra("error", Log.getStackTraceString(exception));
        // New task plus clear task replaces the crashed back stack with only the error screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The error screen is requested first; killing the process then stops the failed app from
        // running on.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
