/*
 * Requests the featured product keywords with an immediate-priority GET and delegates parsing to
 * PopularProductsTask. That task turns the names for the current user's gender into ProductSearch
 * entries and reports them through the stored callback. Volley errors are mapped to an API error
 * type, with an HTTP 400 reply always reported as BAD_REQUEST.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.List;

public class PopularProductsRequest extends ApiRequest {

    //region Constants
    private static final String LOG_TAG = FeaturedTagsRequest.class.getName();
    //endregion

    //region Fields
    SimpleCallback<List<ProductSearch>> callback;
    //endregion

    //region Constructor
    public PopularProductsRequest(SimpleCallback<List<ProductSearch>> callback) {
        this.callback = callback;
    }
    //endregion

    //region OVERRIDE
    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SEARCH_PRODUCT_POPULAR;
    }

    @Override
    protected void processData(final Object tag) {
        IMMLog.d(LOG_TAG, "[RequestChangePassword] dispatchAsync");
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.keywords_featured),
                this,
                this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);

        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable completion) {
        // completion runs straight after the task is started. The callback is notified later, from
        // the task.
        new PopularProductsTask(this,response).execute();
        completion.run();

    }

    @Override
    protected boolean handleVolleyError(VolleyError volleyError, Runnable completion) {
        ApiErrorType error = ApiErrorMapper.fromVolleyError(volleyError);
        ApiErrorMapper.logError(LOG_TAG, error, volleyError);
        // completion runs before the error is dispatched, and the method returns whatever
        // handleApiError returns.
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
