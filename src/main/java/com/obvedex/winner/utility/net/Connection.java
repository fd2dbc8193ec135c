/*
 * Sends one form POST through Volley and reports success, lost connection or other failure to a
 * listener. Fields are gathered with addPostData, the listener is set, then execute queues the
 * request on a queue shared by all instances. Volley reads the fields through getParams and calls
 * back on the main thread.
 */
package com.obvedex.winner.utility.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvedex.winner.api.ApiList;

import java.util.LinkedHashMap;
import java.util.Map;

public class Connection {
    /**
     * Made on the first execute from the application context, then shared by every instance, so it
     * holds no activity.
     */
    private static RequestQueue requestQueue;
    private final String url;
    private final Map<String, String> postData = new LinkedHashMap<>();
    private OnConnectionCallBackListener onConnectionCallBackListener;

    public interface OnConnectionCallBackListener {
        void onSuccess(String result);

        void onLostConnection(VolleyError volleyError);

        void onUnreachHost(VolleyError volleyError);
    }

    public Connection(String url) {
        this.url = url;
    }

    public void addPostData(String key, String value) {
        // A map, so a repeated key replaces the earlier value; insertion order is kept.
        postData.put(key, value == null ? "" : value);
    }

    public void setOnConnectionCallBackListener(OnConnectionCallBackListener onConnectionCallBackListener) {
        this.onConnectionCallBackListener = onConnectionCallBackListener;
    }

    public void execute(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, ApiList.url(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The listener is used without a null check, so it must be set before
                        // execute.
                        onConnectionCallBackListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NoConnectionError) onConnectionCallBackListener.onLostConnection(error);
                        else onConnectionCallBackListener.onUnreachHost(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return postData;
            }
        };
        // A 30-second timeout and zero retries, so each request is tried once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
