/*
 * Static helpers for a screen that works with pictures: show a short notice, store a bitmap in the
 * device's image gallery, and offer a link to share.
 */
package com.obvedex.winner.timeline.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.obvedex.winner.activity.PhotoViewProductAlbumPictureActivity;

public class CenterMaster {

    public static void alertDialog(Activity activity) {
        // The OK button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity).setMessage("Saving the picture to the gallery").setPositiveButton(android.R.string.ok, null).show();
    }

    public static void saveImageToExternalStorage(Bitmap bitmap, Activity activity) {
        PhotoViewProductAlbumPictureActivity.fixMediaDir();
        // The picture is inserted with an empty title and description after the activity helper
        // runs.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
    }

    public static void shareImage(String imageUrl, Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Only the address is shared, as plain text, not the image bytes.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check My Image ");
        // The chooser lets the user pick the app each time.
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
