package com.zalrevo.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * Utility class to simplify reading and base object deserialization by using nice libraries like
 * {@link Gson}.
 *
 * @param <T> the type of the object that will be built with <code>Gson</code>.
 */
public class ImmGsonRequest<T> extends ImmRequest<T> {

    /** google gson to help us build objects with parsed json strings instead of manually creating them */
    private final Gson mGson;

    /**
     * A null encoding means the charset is taken from the response headers instead.
     */
    private String encoding = PROTOCOL_CHARSET;
    /** so that gson will be able to build an object of this type, providing it its type */
    private final Class<T> mClazz;

    /**
     * This overload reuses the given Gson, so its settings and type adapters apply to parsing.
     */
    public ImmGsonRequest(int method, String url, Class<T> clazz, Gson gson, Listener<T> pListener, ErrorListener pErrorListener) {
        super(method, url, pListener, pErrorListener);

        this.mClazz = clazz;
        this.mGson = gson;
    }

    /**
     * Creates a default Gson for each request.
     */
    public ImmGsonRequest(int method, String url, Class<T> clazz, Listener<T> pListener, ErrorListener pErrorListener) {
        super(method, url, pListener, pErrorListener);

        this.mClazz = clazz;
        this.mGson = new Gson();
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

    /**
     * General method to parse the {@link NetworkResponse} object to build a <code>T</code> object.
     * In order to do this, this
     * implementations obtains the JSON result and parses with Gson, building the appropriate object.
     *
     * @param response a not <code>null</code> object.
     * @return the parsed object, or a {@link ParseError} response
     */
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        Response returnResponse;

        // Cache headers are parsed, but ImmRequest turns caching off, so they matter only after
        // setShouldCache(true).
        try {
            String json;
            // A fixed encoding ignores whatever charset the server declares in its headers.
            if (encoding != null) {
                json = new String(response.data, encoding);
            } else {
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }

            // Try to get an object for the given json, use the HTTP headers (eg. Cache-Control, Expires etc.)
            // to allow us to look at the cache.
            returnResponse = Response.success(
                mGson.fromJson(json, mClazz),
                HttpHeaderParser.parseCacheHeaders(response)
            );
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name ends as a ParseError delivered to the error listener.
            returnResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // Only these two exceptions are turned into a ParseError here; anything else thrown by
            // fromJson leaves this method.
            returnResponse = Response.error(new ParseError(e));
        }

        return returnResponse;
    }

}
