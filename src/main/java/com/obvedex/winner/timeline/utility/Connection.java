/*
 * Sends one POST request off the main thread and reports the outcome back on it. Callers queue
 * form fields and file paths, set listeners, then call execute. doInBackground checks
 * connectivity, builds a form-encoded or multipart body, and returns the response text or null.
 * File parts stream their bytes and publish upload progress from one byte counter shared by the
 * task. onPostExecute turns the lost-connection flag and the result into one of three callbacks.
 */
package com.obvedex.winner.timeline.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.obvedex.winner.api.ApiList;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class Connection extends AsyncTask<Context, Integer, String> {
    /**
     * One client for every instance, so all requests share its connection pool and settings.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;
    /**
     * Kept in call order; a repeated key is sent again, not replaced.
     */
    private final ArrayList<String[]> postData = new ArrayList<>();
    private final ArrayList<String[]> fileData = new ArrayList<>();
    private OnConnectionCallBackListener onConnectionCallBackListener;
    private OnConnectionUpdateListener onConnectionUpdateListener;
    private boolean lostConnection;
    /**
     * These count across all file parts of one upload, so percentages are of the combined size;
     * lastPercent starts at -1 so the first chunk always publishes.
     */
    private long sent;
    private int lastPercent = -1;

    public interface OnConnectionCallBackListener {
        void onSuccess(String result);

        void onLostConnection();

        void onUnreachHost();
    }

    public interface OnConnectionUpdateListener {
        void onUpdate(Integer... progress);
    }

    public Connection(String url) {
        this.url = url;
    }

    public void addPostData(String key, String value) {
        // A null value is stored as an empty string, so the field is still sent.
        postData.add(new String[]{key, value == null ? "" : value});
    }

    public void addFileData(String key, String filePath) {
        fileData.add(new String[]{key, filePath});
    }

    public void setOnConnectionCallBackListener(OnConnectionCallBackListener onConnectionCallBackListener) {
        this.onConnectionCallBackListener = onConnectionCallBackListener;
    }

    public void setOnConnectionUpdateListener(OnConnectionUpdateListener onConnectionUpdateListener) {
        this.onConnectionUpdateListener = onConnectionUpdateListener;
    }

    @Override
    protected String doInBackground(Context... contexts) {
        // With no context, or a null one, the connectivity check is skipped and the request is
        // tried anyway.
        if (contexts.length > 0 && contexts[0] != null) {
            NetworkInfo info = ((ConnectivityManager) contexts[0].getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                lostConnection = true;
                return null;
            }
        }
        // An I/O failure, including one while writing a file part, or an address
        // Request.Builder.url rejects, ends as null.
        try (Response response = client.newCall(new Request.Builder().url(ApiList.url(url)).post(buildBody()).build()).execute()) {
            // A non-2xx status also gives null, which onPostExecute reports as an unreachable
            // host.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private RequestBody buildBody() {
        // Any file switches the whole body to multipart form data, with the text fields first.
        if (fileData.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : postData) form.add(p[0], p[1]);
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : postData) multipart.addFormDataPart(p[0], p[1]);
        long total = 0;
        // Total uses the files' current lengths; null paths add nothing and a missing file adds 0.
        for (String[] f : fileData) if (f[1] != null) total += new File(f[1]).length();
        int number = 0;
        for (String[] f : fileData) {
            if (f[1] == null) continue;
            File file = new File(f[1]);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // number counts only non-null paths from 1, so it is the file's place in the upload;
            // an unknown extension falls back to application/octet-stream.
            multipart.addFormDataPart(f[0], file.getName(), new FilePart(file, type == null ? "application/octet-stream" : type, ++number, total));
        }
        return multipart.build();
    }

    private class FilePart extends RequestBody {
        private final File file;
        private final String type;
        private final int number;
        private final long total;

        FilePart(File file, String type, int number, long total) {
            this.file = file;
            this.type = type;
            this.number = number;
            this.total = total;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(type);
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    sent += read;
                    // Example: files of 300 and 100 bytes give total 400; after the first file
                    // sent is 300, published as (1, 75), after the second 400, published as (2,
                    // 100). Math.min holds the value at 100, and total 0 gives 100.
                    int percent = total > 0 ? (int) Math.min(100, sent * 100 / total) : 100;
                    // Only a changed percentage is published, so many small chunks don't flood the
                    // main thread.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(number, percent);
                    }
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (onConnectionUpdateListener != null) onConnectionUpdateListener.onUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        if (onConnectionCallBackListener == null) return;
        // The flag is checked first, so a failed connectivity check never reaches onUnreachHost
        // even though its result is also null.
        if (lostConnection) onConnectionCallBackListener.onLostConnection();
        else if (result == null) onConnectionCallBackListener.onUnreachHost();
        else onConnectionCallBackListener.onSuccess(result);
    }
}
