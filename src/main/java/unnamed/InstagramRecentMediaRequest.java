/*
 * Issues a GET for one page of the user's own recent Instagram media and hands the response to
 * InstagramRecentImagesTask, which caches the images and reports the next page link. The first
 * page URL comes from a string resource filled with the literal "recent" and the access token.
 * Later pages supply a URL through the constructor.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.android.R;
import com.lorvira.core.Asap54;
import com.zalrevo.volley.requests.ImmRawRequest;

public class InstagramRecentMediaRequest extends ApiRequest {

    private String accessToken;
    private String url;
    /**
     * Package-visible because the task calls it directly with the pagination link.
     */
    SimpleCallback callback;
    //region Constructor
    public InstagramRecentMediaRequest(String accessToken, SimpleCallback callback, String url) {
        this.accessToken = accessToken;
        this.callback = callback;
        this.url = url;
    }
    //endregion

    //region OVERRIDE
    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.UNKNOWN;
    }

    @Override
    protected void processData(final Object tag) {
        // A non-null url takes precedence, so the access token is used only when no page URL was
        // given.
        String urlRequest = url != null ? url : Asap54.getAppContext().getString(R.string.instagram_media_url, "recent", accessToken);

        ImmRawRequest request = new ErrorAwareRawRequest(
                Request.Method.GET,
                urlRequest,
                this,
                this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(Request.Priority.NORMAL);
        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {
        // completion is handed to the task and runs in its onPostExecute, after the page's images
        // have been processed.
        new InstagramRecentImagesTask(this, response,runnable).execute();
    }

    @Override
    protected SimpleCallback getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return InstagramLikedMediaRequest.class.getName();
    }
    //endregion

}
