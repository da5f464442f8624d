/*
 * Fetches the featured hashtag list with an immediate-priority GET and hands the raw response to
 * FeaturedTagsTask. That task parses the response off the main thread through parseHashtags and
 * reports the list to the stored callback. The request itself builds and enqueues the call, routes
 * errors and supplies the parser. The task reads the callback field directly rather than through
 * getListener. Volley errors are mapped to an API error type, and a server answer with status 400
 * is always reported as BAD_REQUEST.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.ArrayList;
import java.util.List;

public class FeaturedTagsRequest extends ApiRequest {

    //region Constants
    private static final String LOG_TAG = FeaturedTagsRequest.class.getName();
    //endregion

    //region Fields
    SimpleCallback<List<HashtagSearch>> callback;
    //endregion

    //region Constructor
    public FeaturedTagsRequest(SimpleCallback<List<HashtagSearch>> callback) {
        this.callback = callback;
    }
    //endregion

    //region OVERRIDE
    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.FEATURED_TAGS;
    }

    @Override
    protected void processData(final Object tag) {
        IMMLog.d(LOG_TAG, "[RequestChangePassword] dispatchAsync");
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.social_featured_tags),
                this,
                this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);

        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable completion) {
        // completion runs as soon as the task is started, not when it finishes, so the callback is
        // notified some time after completion has already run.
        new FeaturedTagsTask(this,response).execute();
        completion.run();

    }

    @Override
    protected boolean handleVolleyError(VolleyError volleyError, Runnable completion) {
        ApiErrorType error = ApiErrorMapper.fromVolleyError(volleyError);
        ApiErrorMapper.logError(LOG_TAG, error, volleyError);
        completion.run();
        // A 400 reply overrides whatever the mapper chose. Any other failure keeps the mapped
        // type, including one with no network response at all.
        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 400) {
            return handleApiError(ApiErrorType.BAD_REQUEST);
        }
        else
            return handleApiError(error);
    }
    @Override
    protected SimpleCallback<List<HashtagSearch>> getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }
    //endregion

    //region Parse Features Tags
    List<HashtagSearch> parseHashtags(JsonNode node)
    {
        // Stays null, not empty, when "value" is missing or is not an array. Callers can therefore
        // tell "no array" apart from "empty array".
        List<HashtagSearch> result = null;
        // The node passed in is the one already under "data", so the full path read is
        // data.value[].
        JsonNode dataNode = node.get("value");
        if(dataNode != null && dataNode.isArray())
        {
            ArrayNode arrNames = (ArrayNode) dataNode;
            result = new ArrayList<>();
            for (JsonNode name : dataNode)
            {
                // Elements for which HashtagSearch.load returns null are dropped, so the list can
                // be shorter than the array; for example, three elements with one unloadable give
                // two results.
                HashtagSearch hashtagSearch = HashtagSearch.load(name);
                if (hashtagSearch != null)
                    result.add(hashtagSearch);
            }
        }
        return result;
    }
    //endregion
}
