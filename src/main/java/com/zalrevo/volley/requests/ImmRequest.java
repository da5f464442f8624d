package com.zalrevo.volley.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Upon failure, implementations should override {@link Request#deliverError(VolleyError)} to perform any operations
 * they need to do before the {@link ErrorListener} is called by the dispatcher.
 *
 * <p>
 * IMPORTANT: {@link Request#shouldCache()} returns <code>true</code> by defalt, in order to disable we set false by default.
 * </p>
 *
 * @param <T> T The parsed response type.
 */
public abstract class ImmRequest<T> extends Request<T> {

    /**
     * Used both to encode JSON bodies and as the default response charset in subclasses.
     */
    protected static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * {@link Listener} to the primary response of the parsed object {@link <T>}.
     */
    private final Listener<T> mListener;

    /**
     * getHeaders and getParams return these live maps, so entries added after queuing still show
     * up when Volley reads them.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private final Map<String, String> mParams = new HashMap<String, String>();

    /**
     * The custom body and its type are set together; while the body is null, the body built from
     * params is used.
     */
    private byte[] mCustomBody = null;
    private String mCustomBodyContentType = null;

    private Priority priority;

    /**
     * @param method HTTP method.
     * @param url Url
     * @param listener {@link Listener} to notify in case of correct response.
     * @param errorListener {@link ErrorListener} to notify in case of errors.
     */
    public ImmRequest(int method, String url, Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;

        // Priority starts at NORMAL. Responses are never cached unless a caller calls
        // setShouldCache(true) after construction.
        priority = Priority.NORMAL;

        // IMPORTANT: always do not cache by default
        setShouldCache(false);
    }

    /**
     * @return the priority of this request, {@link Priority#NORMAL} unless changed with {@link #setPriority(Priority)}
     */
    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void addHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void addBodyParam(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    /**
     * Uses the given JSON string as the custom body of the request, with a JSON content type.
     * Nothing happens if the string is <code>null</code>.
     *
     * @param json a valid JSON string.
     */
    public void setJsonBody(String json) {
        // A null json is ignored, so a body set earlier stays in place.
        if (json != null) try {
            setCustomBody(json.getBytes(PROTOCOL_CHARSET), PROTOCOL_CONTENT_TYPE);
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // run; if it did, no body would be set.
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s", json, PROTOCOL_CHARSET);
        }
    }

    /**
     * @param body the raw body of the request
     * @param contentType the content type of the body
     */
    public void setCustomBody(byte[] body, String contentType) {
        // A null contentType with a non-null body sends these bytes with the default content type.
        mCustomBody = body;
        mCustomBodyContentType = contentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A custom body takes precedence over the params.
        if (mCustomBody != null) return mCustomBody;
        else return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        if (mCustomBodyContentType != null) return mCustomBodyContentType;
        else return super.getBodyContentType();
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     *
     * @param response Response from the network
     * @return The parsed response, or null in the case of an error
     */
    @Override
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected void deliverResponse(T response) {
        // With a null listener, a successful response is dropped without notice.
        if (mListener != null) mListener.onResponse(response);
    }
}
