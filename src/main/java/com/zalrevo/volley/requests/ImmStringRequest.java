package com.zalrevo.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * {@link Request} with also a string to be parsed.
 */
public class ImmStringRequest extends ImmRequest<String> {

    /**
     * A null encoding means the charset is taken from the response headers instead.
     */
    private String encoding = PROTOCOL_CHARSET;

    /**
     * Creates a new request with the given method.
     *
     * @param method      the request {@link Method} to use
     * @param url         URL to fetch the string at
     * @param listener    Listener to recieve the String response
     * @param errorListener Error listener, or null to ignore errors
     */
    public ImmStringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     *
     * @return The encoding used to parse the result, by defaul it is "utf-8"
     */
    public String getStringEncoding() {
        return encoding;
    }

    /**
     *
     * @param encoding A valid encoding, it will be used to parse the results, by default the encoding is "utf-8".
     * If <code>null</code>, the charset of the response headers is used.
     */
    public void setStringEncoding(String encoding) {
        this.encoding = encoding;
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
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // A fixed encoding overrides whatever charset the server declares.
            if (encoding != null) {
                parsed = new String(response.data, encoding);
            } else {
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding falls back to the platform default charset, so this request
            // never reports a parse error.
            parsed = new String(response.data);
        }
        // Cache headers only matter if caching is switched back on with setShouldCache(true).
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

}
