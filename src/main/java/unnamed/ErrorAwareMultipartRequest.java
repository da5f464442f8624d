package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zalrevo.volley.requests.ImmMultipartRequest;

/**
 * Multipart request whose network errors are mapped by {@link ErrorMapper}.
 *
 */
public class ErrorAwareMultipartRequest extends ImmMultipartRequest {
    /**
     * Constructor
     * @param method the HTTP request method
     * @param url request url
     * @param listener success listener
     * @param errorListener error listener
     */
    public ErrorAwareMultipartRequest(int method, String url, Listener<NetworkResponse> listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        // Passes the response through unchanged.
        return super.parseNetworkResponse(networkResponse);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Volley hands the result of parseNetworkError to the error listener, so listeners receive
        // the mapped error.
        return ErrorMapper.mapError(error);
    }
}
