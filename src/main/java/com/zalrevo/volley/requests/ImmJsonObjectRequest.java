package com.zalrevo.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;

/**
 * Parses the response as a JSON object. Without a requestBody no custom body is set, so the body
 * comes from the params.
 */
public class ImmJsonObjectRequest extends ImmJsonRequest<JsonObject> {

    /**
     * A null encoding means the charset is taken from the response headers instead.
     */
    private String encoding = PROTOCOL_CHARSET;

    public ImmJsonObjectRequest(int method, String url, Listener<JsonObject> listener, ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * requestBody is sent with the UTF-8 JSON content type; null means no custom body.
     */
    public ImmJsonObjectRequest(int method, String url, String requestBody, Listener<JsonObject> listener, ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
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
    public Response<JsonObject> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<JsonObject> response = null;
        try {

            String json;

            if (encoding != null) {
                json = new String(networkResponse.data, encoding);
            } else {
                json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            }

            response = Response.success(
                    new JsonParser().parse(json).getAsJsonObject(),
                    HttpHeaderParser.parseCacheHeaders(networkResponse)
            );
        } catch (UnsupportedEncodingException e) {
            response = Response.error(new ParseError(e));
        } catch (Exception e) {
            // Catching Exception means malformed text, or a result that cannot be taken as a JSON
            // object, also becomes a ParseError.
            response = Response.error(new ParseError(e));
        }
        return response;
    }

}
