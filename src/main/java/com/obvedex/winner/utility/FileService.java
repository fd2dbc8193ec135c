/*
 * Manages the WinnerWideWord folder on external storage and downloads files into it with the
 * system DownloadManager. The static helpers look files up, delete them or list them by taking the
 * part of an address after its last slash and resolving it under sdcard/WinnerWideWord. A download
 * starts when a caller passes a video or PDF callback to setOnCallBackDownloadVideo or
 * setOnCallBackDownloadPdf, which store it and call startDownloadFile. A background thread then
 * enqueues the request, polls its status and posts each percent reading to a TextView on the UI
 * thread. A final success or failure goes to whichever callback is set.
 */
package com.obvedex.winner.utility;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.obvedex.winner.callback.CallBackDownloadPdf;
import com.obvedex.winner.callback.CallBackDownloadVideo;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class FileService {
    /**
     * Folder name used both as the public download destination and by the lookup helpers.
     */
    public static final String path = "WinnerWideWord";
    public static final File sdcard = Environment.getExternalStorageDirectory();
    public static final String sd = Environment.getExternalStorageDirectory() + "";
    /**
     * Created only when setting the destination fails, so the error toast is shown on the main
     * looper.
     */
    private Handler handler = null;
    private Context mContext;
    public static final String noData = "NoData";
    /**
     * The progress loop tries this video callback first and uses the PDF callback only when the
     * video path throws NullPointerException.
     */
    public CallBackDownloadVideo callBackDownloadVideo;
    public CallBackDownloadPdf callBackDownloadPdf;

    public FileService() {

    }

    public static void createFile() {
        final File fileSample = new File("WinnerWideWord");
        if (!fileSample.exists()) {
            if (fileSample.mkdirs()) ;
            {

            }

        }


    }

    public void setOnCallBackDownloadVideo(CallBackDownloadVideo callBackDownloadVideo, Context context, String url, TextView textView) {

        // The callback is stored before the thread starts, so the first progress post already
        // finds it.
        this.callBackDownloadVideo = callBackDownloadVideo;
        startDownloadFile(context, url, textView);


    }

    public void setOnCallBackDownloadPdf(CallBackDownloadPdf callBackDownloadPdf, Context context, String url, TextView textView) {

        this.callBackDownloadPdf = callBackDownloadPdf;
        startDownloadFile(context, url, textView);


    }


    /**
     * Returns true when the folder already exists or mkdirs succeeds, and false only when mkdirs
     * fails.
     */
    public static boolean createDirIfNotExists() {
        boolean ret = true;

        File file = new File("WinnerWideWord");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }


    /**
     * Takes the name after the last slash, so "files/abc.pdf" becomes "abc.pdf". It returns that
     * name when the file opens for reading and null when opening throws, for example because the
     * file is missing.
     */
    public static String CheckFile(String uuid) {

        FileReader fileReader;

        String name = uuid.substring(uuid.lastIndexOf('/') + 1, uuid.length());

        File file = new File(sdcard, "WinnerWideWord/" + name);

        Log.d("sdcard path,uuid", file.getAbsolutePath());

        try {
            fileReader = new FileReader(file);

            if (fileReader != null) {
                Log.d("CheckFile: ", name);
                return name;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * A true result means only that no exception was thrown: the boolean from delete() is not
     * checked, so a missing file also gives true.
     */
    public static boolean deleteFile(String uuid) {

        boolean result = false;

        String name = uuid.substring(uuid.lastIndexOf('/') + 1, uuid.length());
        try {
            Log.d("deleteFile: ", sdcard + "WinnerWideWord" + name);
            File file = new File(sdcard, "WinnerWideWord/" + name);
            file.delete();
            result = true;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            result = false;
        }
        return result;

    }


    private void startDownloadFile(Context context, String url, TextView textView) {

        // The last path segment becomes the destination file name, for example "a/b/clip.mp4"
        // gives "clip.mp4".
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());

        // Polling blocks until the download ends, so it runs off the UI thread, and results come
        // back through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String urlDownload = com.obvedex.winner.api.ApiList.url(url);

                DownloadManager.Request request = new
                        DownloadManager.Request(Uri.parse(urlDownload));

                request.setDescription(" Please wait...");
                request.setTitle("Winner Wide Word");

                request.allowScanningByMediaScanner();

                // If the destination cannot be set, a toast shows the error and execution
                // continues, so the request is still enqueued.
                try {
                    request.setDestinationInExternalPublicDir(path, "/" + fileName);

                } catch (Exception ex) {

                    handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    };
                    handler.sendEmptyMessage(0);
                }
                DownloadManager manager = (DownloadManager)

                        context.getSystemService(Context.DOWNLOAD_SERVICE);

                final long downloadId = manager.enqueue(request);

                // The cast requires context to be an Activity, otherwise it throws
                // ClassCastException, because progress is posted through runOnUiThread.
                final Activity activity = (Activity) context;
                boolean downloading = true;

                // Poll the download until it succeeds or fails, reporting progress on the UI thread
                while (downloading) {

                    // A fresh query by download id on each pass reads that download's current row.
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);

                    Cursor cursor = manager.query(q);
                    // When no row exists, the loop ends after this pass; the column reads below
                    // then throw, and the exception is caught and printed.
                    if (!cursor.moveToFirst()) downloading = false;
                    int bytes_downloaded = 0;
                    int bytes_total = 0;
                    boolean success = false;


                    try {
                        bytes_downloaded = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                        bytes_total = cursor.getInt(cursor.
                                getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        // Only a successful or failed status stops polling; any other status keeps
                        // the loop going.
                        if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                            downloading = false;
                            success = true;
                        } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    int dl_progress = 0;
                    try {
                        // Multiplying by 100L keeps the product in long range. For example,
                        // 30,000,000 bytes times 100 would overflow int, while 512 of 2048 bytes
                        // gives 25. A zero total throws ArithmeticException, which leaves progress
                        // at 0.
                        dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                    } catch (Exception ex) {
                    }
                    // Progress is capped at 99 until the status is successful, so 100, which
                    // triggers onSuccess, appears only on real success. Even with all bytes
                    // counted but the status not yet successful, the display shows 99.
                    final int finalDl_progress = success ? 100 : Math.min(dl_progress, 99);
                    // True when polling stopped without success, which covers a failed status or a
                    // missing row.
                    final boolean failed = !downloading && !success;

                    activity.runOnUiThread(new Runnable() {
                        public void run() {


                            // If callBackDownloadVideo or textView is null, the
                            // NullPointerException moves the result to the PDF callback, which is
                            // checked for null before use.
                            try{

                                textView.setText(finalDl_progress + " %");

                                if (finalDl_progress == 100) {
                                    callBackDownloadVideo.onSuccess("ok");
                                } else if (failed) {
                                    callBackDownloadVideo.onFail("fail");
                                }
                            }catch (NullPointerException npe){

                                if (finalDl_progress == 100) {
                                    if(callBackDownloadPdf != null) {
                                        callBackDownloadPdf.onSuccess("ok");
                                    }
                                } else if (failed && callBackDownloadPdf != null) {
                                    callBackDownloadPdf.onFail("fail");
                                }
                            }

                        }
                    });
                    // Each pass closes its cursor after posting, so a long download does not leave
                    // cursors open.
                    cursor.close();
                }

            }
        });

        thread.start();
    }

    /**
     * Recursively collects files ending in ".mp4" or ".mp3"; the suffix test is case-sensitive. A
     * null from listFiles, for a non-directory or unreadable folder, leaves that branch empty.
     */
    public static ArrayList<File> getListFiles(File parentDir) {

        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file));
                } else {
                    if (file.getName().endsWith(".mp4") || file.getName().endsWith(".mp3")) {
                        inFiles.add(file);
                    }

                }
            }
        }
        return inFiles;
    }


    /**
     * Recursively collects PDFs whose names start with the given prefix. For example, "abc"
     * matches "abc_1.pdf" but not "x_abc.pdf". An unlistable folder returns an empty list.
     */
    public static ArrayList<File> getListFilesP(File parentDir, String name) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();

        if (files == null) {
            return inFiles;
        }

        for (File file : files) {


            if (file.isDirectory()) {
                inFiles.addAll(getListFilesP(file, name));
            } else {
                if (file.getName().startsWith(name) && file.getName().endsWith(".pdf")) {
                    inFiles.add(file);
                }

            }
        }

        return inFiles;
    }
}
