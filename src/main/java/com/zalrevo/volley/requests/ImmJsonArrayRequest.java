package com.zalrevo.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;

/**
 * A GET request with no body whose response must be a JSON array.
 */
public class ImmJsonArrayRequest extends ImmJsonRequest<JsonArray> {

    /**
     * A null encoding means the charset is taken from the response headers instead.
     */
    private String encoding = PROTOCOL_CHARSET;

    public ImmJsonArrayRequest(String url, Listener<JsonArray> listener, ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
    }

    /**
     *
     * @return The encoding used to parse the result, by defaul it is "utf-8"
     */
    public String getJsonEncoding() {
        return encoding;
    }

    /**
     *
     * @param encoding A valid encoding, it will be used to parse the results, by default the encoding is "utf-8".
     * If <code>null</code>, the charset of the response headers is used.
     */
    public void setJsonEncoding(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public Response<JsonArray> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<JsonArray> response = null;
        try {

            String json;

            if (encoding != null) {
                json = new String(networkResponse.data, encoding);
            } else {
                json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            }

            // Cache headers only matter if caching is switched back on with setShouldCache(true).
            response = Response.success(
                    new JsonParser().parse(json).getAsJsonArray(),
                    HttpHeaderParser.parseCacheHeaders(networkResponse)
            );
        } catch (UnsupportedEncodingException e) {
            response = Response.error(new ParseError(e));
        } catch (Exception e) {
            // Catching Exception means a malformed body, or valid JSON that is not an array, also
            // becomes a ParseError for the error listener.
            response = Response.error(new ParseError(e));
        }
        return response;
    }

}
