// A small stand-in for SiliCompressor (com.iceteck.silicompressorr) written for this project: no codec here, the video is copied as it is.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        boolean isUri = videoFilePath.startsWith("content:") || videoFilePath.startsWith("file:");
        if (isUri) {
            new URI(videoFilePath);
        }
        File dir = new File(destinationDir);
        dir.mkdirs();
        File out = new File(dir, "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        // Nothing is transcoded: the bytes are copied unchanged into a new .mp4 file, so the
        // output is as large as the input, unlike the library, which re-encodes the video.
        try {
            InputStream in = isUri ? context.getContentResolver().openInputStream(Uri.parse(videoFilePath))
                    : new FileInputStream(videoFilePath);
            if (in == null) {
                return null;
            }
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    os.write(buffer, 0, n);
                }
            } finally {
                in.close();
                os.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            out.delete();
            return null;
        }
    }
}
