/*
 * Issues a GET for one page of the user's liked Instagram media and hands the response to
 * InstagramLikedImagesTask, which caches the images and reports the next page link. The first page
 * URL is built from a string resource with the literal "liked" and the access token. Later pages
 * pass a URL in through the constructor instead.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.android.R;
import com.lorvira.core.Asap54;
import com.zalrevo.volley.requests.ImmRawRequest;

public class InstagramLikedMediaRequest extends ApiRequest {

    private String accessToken;
    private String url;
    /**
     * Package-visible because the task calls it directly with the pagination link.
     */
    SimpleCallback callback;
    //region Constructor
    public InstagramLikedMediaRequest(String accessToken, SimpleCallback callback, String url) {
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
        // A non-null url takes precedence, so the access token only matters when no page URL was
        // given.
        String urlRequest = url != null ? url : Asap54.getAppContext().getString(R.string.instagram_media_url, "liked", accessToken);

        ImmRawRequest rawRequest = new ErrorAwareRawRequest(
                Request.Method.GET ,
                urlRequest,
                this,
                this);
        rawRequest.setRetryPolicy(new ApiRetryPolicy());
        rawRequest.setPriority(Request.Priority.NORMAL);
        RequestManager.enqueue(rawRequest, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {
        // The completion runnable is passed to the task. It runs when the task's onPostExecute
        // fires, not when this method returns.
        new InstagramLikedImagesTask(this, response,runnable).execute();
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
