package com.zalrevo.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Delivers the NetworkResponse as is, so the listener reads the status code, headers and raw bytes
 * itself. Like every ImmRequest, it is not cached unless setShouldCache(true) is called.
 */
public class ImmRawRequest extends ImmRequest<NetworkResponse> {

    /**
     * Simplest request, delivering the raw network response.
     *
     * @param method HTTP method.
     * @param url Url
     * @param listener {@link com.android.volley.Response.Listener} to notify in case of correct response.
     * @param errorListener {@link com.android.volley.Response.ErrorListener} to notify in case of errors.
     */
    public ImmRawRequest(int method, String url, Listener<NetworkResponse> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }


    /**
     * This does not do anything special, it only converts the {@link NetworkResponse} into a {@link Response}.
     *
     * @param response the response to parse.
     * @return the parsed raw response.
     */
    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

}
