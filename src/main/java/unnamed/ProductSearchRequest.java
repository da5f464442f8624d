/*
 * Looks up a product by query and reports the first SearchResult from the response's "results"
 * list. processData fills the query into the service_product URL. handleResponse parses the list
 * and takes element 0 if the list is non-empty. It then either reports a status through
 * handleStatus or passes the result to onSuccess.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SearchResult;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.net.HttpURLConnection;
import java.util.List;

public class ProductSearchRequest extends ApiRequest {

    private SimpleCallback<Object> callback;
    private String query;

    public ProductSearchRequest(SimpleCallback<Object> cbk, String query)
    {
        this.callback = cbk;
        this.query = query;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.PRODUCTS;
    }

    @Override
    protected void processData(final Object tag) {
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                Asap54.getAppContext().getString(StringIds.service_product, query),
                this,
                this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable completion) {

        final BaseResponse baseResponse = ResponseParser.parseListResponse(response, "results", SearchResult.class);
        SearchResult result = null;
        // Only the first element is kept; for example, three results yield just results[0].
        if (baseResponse != null && baseResponse.getData() != null && ((List<SearchResult>)baseResponse.getData()).size() > 0)
            result =((List<SearchResult>)baseResponse.getData()).get(0);
        // A null response, null data or empty list reports 500 through handleStatus before the
        // parsed status is looked at.
        if(result == null)
            handleStatus(HttpURLConnection.HTTP_INTERNAL_ERROR);
        // Without a parsed response there is no status to check, so the method stops here.
        if (baseResponse == null)
            return;
        // A non-200 status is reported as that status. On 200 the callback receives result, which
        // is null if the 500 report above was made.
        if (baseResponse.getStatus() != HttpURLConnection.HTTP_OK) {
            handleStatus( baseResponse.getStatus());

        }
        else {
            if (callback != null)
                callback.onSuccess(result, getApiType(), false);
        }
    }

    @Override
    protected SimpleCallback getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return ProductSearchRequest.class.getName();
    }


}
