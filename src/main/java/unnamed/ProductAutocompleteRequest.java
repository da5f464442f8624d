/*
 * Asks for product name suggestions matching a query and hands the response to
 * ProductAutocompleteTask, which reports ProductSearch entries of type SUGGESTED. The URL is the
 * keywords_sugestion resource filled with the encoded query and the number 10. Volley errors are
 * mapped to an API error type, and an HTTP 400 reply is always reported as BAD_REQUEST.
 */
package unnamed;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.List;

public class ProductAutocompleteRequest extends ApiRequest {

    //region Constants
    private static final String LOG_TAG = FeaturedTagsRequest.class.getName();
    //endregion

    //region Fields
    SimpleCallback<List<ProductSearch>> callback;
    /**
     * Raw user text, encoded with Uri.encode only when the URL is built. For example, "red shoes"
     * becomes red%20shoes.
     */
    private String query;
    //endregion

    //region Constructor
    public ProductAutocompleteRequest(SimpleCallback<List<ProductSearch>> callback, String query) {
        this.callback = callback;
        this.query = query;
    }
    //endregion

    //region OVERRIDE
    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SEARCH_PRODUCT_AUTOCOMPLETE;
    }

    @Override
    protected void processData(final Object tag) {
        IMMLog.d(LOG_TAG, "[RequestChangePassword] dispatchAsync");
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.keywords_sugestion, Uri.encode(query), 10),
                this,
                this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);

        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable completion) {
        // completion runs as soon as the task is started. The callback is notified later, from the
        // task's worker thread.
        new ProductAutocompleteTask(this,response).execute();
        completion.run();
    }

    @Override
    protected boolean handleVolleyError(VolleyError volleyError, Runnable completion) {
        ApiErrorType error = ApiErrorMapper.fromVolleyError(volleyError);
        ApiErrorMapper.logError(LOG_TAG, error, volleyError);
        // completion runs before the error is dispatched, and the return value is whatever
        // handleApiError decides.
        completion.run();
        // A 400 reply overrides the mapped type. Any other failure, including one with no network
        // response, keeps the mapped type.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 400) {
            return handleApiError(ApiErrorType.BAD_REQUEST);
        }
        else
            return handleApiError(error);
    }
    @Override
    protected SimpleCallback<List<ProductSearch>> getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }
    //endregion

}
