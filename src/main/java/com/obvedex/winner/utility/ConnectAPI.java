/*
 * Runs one HTTP request on an AsyncTask and reports the result to a listener on the main thread. A
 * constructor fixes the endpoint key, request code, listener, optional body and optional id
 * values, and startExecute then launches GetDataFromAPI. doInBackground sends a GET when the body
 * is null and a POST otherwise. onPostExecute wraps the response with requestCode, id and ids in a
 * ModelListener and calls onSuccess for a non-null response and onFail for null. Any exception
 * during the request produces null and so leads to onFail.
 */
package com.obvedex.winner.utility;

import android.os.AsyncTask;
import android.os.Build;

import com.obvedex.winner.callback.OnConnectAPIListener;
import com.obvedex.winner.model.ModelListener;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ConnectAPI {

    /**
     * Relative key that is passed through ApiList.url to form the address actually requested.
     */
    private String apiURL;
    /**
     * Returned inside ModelListener, so a listener that serves several requests can tell their
     * results apart.
     */
    private int requestCode;
    private OnConnectAPIListener onConnectAPIListener;
    /**
     * Selects the method: null means GET, non-null means POST with this body.
     */
    private RequestBody mData;
    private String errMsg = null;
    /**
     * id and ids keep the defaults 0 and null when a shorter constructor is used.
     */
    private int id = 0;
    private String ids = null;
    public ConnectAPI(String apiURL, int requestCode, OnConnectAPIListener onConnectAPIListener, RequestBody data) {
        this.apiURL = apiURL;
        this.requestCode = requestCode;
        this.onConnectAPIListener = onConnectAPIListener;
        this.mData = data;
    }
    public ConnectAPI(String apiURL, int requestCode, OnConnectAPIListener onConnectAPIListener, RequestBody data, int id) {
        this.apiURL = apiURL;
        this.requestCode = requestCode;
        this.onConnectAPIListener = onConnectAPIListener;
        this.mData = data;
        this.id = id;

    }

    public ConnectAPI(String apiURL, int requestCode, OnConnectAPIListener onConnectAPIListener, RequestBody data, int id ,String ids) {
        this.apiURL = apiURL;
        this.requestCode = requestCode;
        this.onConnectAPIListener = onConnectAPIListener;
        this.mData = data;
        this.id = id;
        this.ids = ids;
    }

    private OkHttpClient client = new OkHttpClient();

    private String postDataOkHTTP(String url) throws IOException {



        Request request = new Request.Builder()
                .url(com.obvedex.winner.api.ApiList.url(url))
                .post(mData)
                .build();

        Response response = client.newCall(request).execute();
        // A non-2xx status throws here, so a rejected POST reaches onFail instead of onSuccess.
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        return response.body().string();
    }

    private String connectHttpGet(String strUrl) throws IOException {

        Request request = new Request.Builder()
                .url(com.obvedex.winner.api.ApiList.url(strUrl))
                .build();
        // This path does not check the status code, so a GET returns whatever body the server
        // sends, including an error page.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }


    public void startExecute() {
        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets
        // several ConnectAPI requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            new GetDataFromAPI().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apiURL);
        } else {
            new GetDataFromAPI().execute(apiURL);
        }
    }


    private class GetDataFromAPI extends AsyncTask < String, Void, String > {

        @Override
        protected String doInBackground(String... url) {

            try {
                String response = "";

                if (mData == null) {
                    response = connectHttpGet(url[0]);
                } else {
                    response = postDataOkHTTP(url[0]);
                }

                return response;

            } catch (Exception e) {
                // Only the exception text is kept, and control falls through to return null, which
                // onPostExecute treats as failure.
                errMsg = e.toString();
            }
            try {
                return null;
            } catch (Exception e) {
            }

            return null;
        }


        @Override
        protected void onPostExecute(String response) {
            ModelListener modelListener = new ModelListener();
            modelListener.setResponse(response);
            modelListener.setRequestCode(requestCode);
            modelListener.setId(id);
            modelListener.setIds(ids);
            if (response != null) {
                onConnectAPIListener.onSuccess(modelListener);
            } else {
                onConnectAPIListener.onFail(modelListener);
            }
        }
    }
}
