package com.zalrevo.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Base for requests that send an optional JSON string body and leave parsing of the response to
 * subclasses.
 */
public abstract class ImmJsonRequest<T> extends ImmRequest<T> {

    /**
     * Constructor with a JSON body, sent with a JSON content type when not <code>null</code>.
     *
     * @param method HTTP method.
     * @param requestUrl Url
     * @param jsonBody the JSON body of the request, or <code>null</code> for none.
     * @param listener {@link Response.Listener} to notify in case of correct response.
     * @param errorListener {@link Response.ErrorListener} to notify in case of errors.
     */
    public ImmJsonRequest(int method, String requestUrl, String jsonBody, Listener<T> listener, ErrorListener errorListener) {
        super(method, requestUrl, listener, errorListener);
        // A null jsonBody sets no custom body, so getBody and getBodyContentType fall back to the
        // params and the default type.
        setJsonBody(jsonBody);
    }

    @Override
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

}
