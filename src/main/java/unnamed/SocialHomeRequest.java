/*
 * Loads one page of the social home feed by id and passes it, stamped with that id and the receive
 * time, to an optional callback. processData issues a GET request with the page id formatted into
 * the URL. handleResponse accepts the page only when the response is present, parsing yields a
 * result, the body status is 200 and the data is non-null. Every other case goes to the base
 * class's handleStatus: a non-200 status is passed through, and 500 is passed for a missing
 * response, a null parse result or empty data.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.DiscoverPage;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

public class SocialHomeRequest extends ApiRequest {

    private final int pageId;

    private SimpleCallback<DiscoverPage> callback;

    public SocialHomeRequest(int pageId, SimpleCallback<DiscoverPage> callback) {
        this.pageId = pageId;
        this.callback = callback;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SOCIAL_HOME;
    }


    @Override
    protected void processData(Object tag) {
        ImmRawRequest r = RequestManager.createRawRequest(ImmRawRequest.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.social_home_main, pageId),
                this,
                this);

        RequestManager.enqueue(r, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, final Runnable whenFinished) {

        // The checks run from the outside in: null response, then null parse result, then status,
        // then null data. Each later step can rely on the earlier ones.
        if (response != null) {
            BaseResponse<DiscoverPage> discoverPage = ResponseParser.parseResponse(response, DiscoverPage.class);

            if (discoverPage != null) {
                if (discoverPage.getStatus() != HttpStatus.SC_OK) {
                    handleStatus(discoverPage.getStatus());
                } else if (discoverPage.getData() == null) {
                    handleStatus(500);
                } else {
                    DiscoverPage discoverPageObject = discoverPage.getData();
                    // Tag the page with the requested id and the time it was received
                    discoverPageObject.setId(pageId);
                    discoverPageObject.setTimestamp(System.currentTimeMillis());
                    if (callback != null) {
                        // The endpoint is passed as a constant here rather than through
                        // getApiType, which returns the same value.
                        callback.onSuccess(discoverPageObject, ApiEndpoint.SOCIAL_HOME, false);
                    }
                }
            } else {
                handleStatus(500);
            }
        } else {
            handleStatus(500);
        }
    }

    @Override
    protected SimpleCallback<DiscoverPage> getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return SocialHomeRequest.class.getName();
    }
}
