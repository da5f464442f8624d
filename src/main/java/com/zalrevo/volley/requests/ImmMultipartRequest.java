package com.zalrevo.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Sends a multipart body built from text, file and byte-array parts, and delivers the raw
 * response.
 */
public class ImmMultipartRequest extends ImmRequest<NetworkResponse> {

    /**
     * Collects the parts of the request; the entity is built from it lazily by {@link #getEntity()}.
     */
    private MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();

    /**
     * Built at most once and reused after that.
     */
    private HttpEntity entity = null;

    /** Creates a new request with the given method. */
    public ImmMultipartRequest(int method, String url, Listener<NetworkResponse> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Gets the entity and generates the boundaries for parts only if it is the first time it is called.
     * Otherwise it returns the same object, which was already generated.
     *
     * Never use {@link #entity} use {@link #getEntity()} if you want it not to be <code>null</code>,
     * an in any case you want it to be already generated.
     *
     * @return A not <code>null</code> {@link HttpEntity}.
     */
    private HttpEntity getEntity() {
        if (entity == null) {
            // Parts added after the first getBody or getBodyContentType call are not in the built
            // entity, so add all parts before queuing.
            entity = entityBuilder.build();
        }
        return entity;
    }

    @Override
    public void addBodyParam(String key, String value) {
        // Text goes into the multipart entity, not into the params map that ImmRequest would
        // otherwise send.
        entityBuilder.addTextBody(key, value);
    }

    /**
     * Adds a text part with the given content type.
     *
     * @param key
     * @param value
     * @param contentType
     */
    public void addBodyParam(String key, String value, ContentType contentType) {
        entityBuilder.addTextBody(key, value, contentType);
    }

    public void addFile(String key, File file) {
        entityBuilder.addBinaryBody(key, file);
    }

    public void addByteArray(String fileAlias, byte[] bytes) {
        entityBuilder.addBinaryBody(fileAlias, bytes);
    }

    public void addByteArray(String fileAlias, byte[] bytes, ContentType contentType, String fileName) {
        entityBuilder.addBinaryBody(fileAlias, bytes, contentType, fileName);
    }

    /**
     * @return the full MIME type that should be used with for this {@link ImmMultipartRequest}.
     */
    @Override
    public String getBodyContentType() {
        // Content type and body come from the same cached entity, so the boundary in the header
        // matches the one in the body.
        return getEntity().getContentType().getValue();
    }

    /**
     * Writes the {@link HttpEntity} into a byte array.
     *
     * @return The full MIME entity of parts for this {@link ImmMultipartRequest}.
     */
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            getEntity().writeTo(bos);
        } catch (IOException e) {
            // On failure the request fails instead of sending a partial body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new IllegalStateException("Could not write the multipart body", e);
        }
        return bos.toByteArray();
    }

    /**
     * Returns the {@link NetworkResponse} itself, so that status code, headers and data can be read.
     *
     * @param response The raw network response.
     * @return the response wrapping the raw {@link NetworkResponse}.
     */
    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The raw response is passed through unparsed. Since caching is off by default, the cache
        // headers matter only after setShouldCache(true).
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

}
