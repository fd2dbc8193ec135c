/*
 * Robolectric shadow for DownloadManager.Request that replaces setDestinationInExternalPublicDir.
 * It creates the named folder under external storage and sets the destination to subPath inside
 * it, then returns the real request so a builder chain goes on.
 */
package com.obvedex.winner;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/** The host's DownloadManager as the app targets it (SDK 28, legacy storage): any public folder is made. */
@Implements(DownloadManager.Request.class)
public class LegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // For dirType "WinnerWideWord" and subPath "company_profile.pdf", the destination is that
        // file inside the folder.
        File dir = new File(Environment.getExternalStorageDirectory(), dirType);
        dir.mkdirs();
        return request.setDestinationUri(Uri.withAppendedPath(Uri.fromFile(dir), subPath));
    }
}
