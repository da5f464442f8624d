package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zalrevo.volley.requests.ImmRawRequest;

/**
 * Raw request whose network errors are mapped by {@link ErrorMapper}; the result of
 * {@link #parseNetworkError(VolleyError)} ends up in the {@link ErrorListener}.
 *
 */
public class ErrorAwareRawRequest extends ImmRawRequest {
    /**
     * Constructor
     *
     * @param method        the HTTP request method
     * @param url           the URL we want to hit
     * @param listener      success callback
     * @param errorListener error callback
     */
    public ErrorAwareRawRequest(final int method, final String url, final Listener<NetworkResponse> listener,
                                final ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(final NetworkResponse response) {
        // Passes the response through unchanged.
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(final VolleyError volleyError) {
        // Volley delivers the returned error to the ErrorListener, so every error listener sees
        // ErrorMapper's result, not the raw error.
        return ErrorMapper.mapError(volleyError);
    }
}
