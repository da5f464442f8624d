/*
 * Sends a like or an unlike for one post as a POST and tells the callback once a response arrives.
 * processData picks the URL resource from the like flag. handleResponse runs directly on its
 * calling thread, without an AsyncTask, and then runs the completion runnable.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.zalrevo.volley.requests.ImmRawRequest;

public class LikeRequest extends ApiRequest {
    private static final String TAG = LikeRequest.class.getName();

    private SimpleCallback<Object> callback;
    private final boolean like;
    private final int postId;

    public LikeRequest(int postId, boolean like, SimpleCallback<Object> callback){
        this.postId = postId;
        this.callback = callback;
        this.like = like;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SOCIAL_LIKE;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }

    @Override
    protected void processData(Object data) {

        // When like is true the social_like resource is used, otherwise social_unlike; both are
        // formatted with postId.
        int likeVal = like ? StringIds.social_like : StringIds.social_unlike;
        String url = Asap54.getAppContext().getResources().getString(likeVal, postId);
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.POST,
                url,
                this,
                this
        );
        // No retry policy or priority is set here, so the request keeps whatever createRawRequest
        // gives it.
        RequestManager.enqueue(request, data);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {

        ResponseParser.parseResponse(response, Object.class);
        if (callback != null) {
            // Success carries null data, so callers learn only that a response came back.
            callback.onSuccess(null, getApiType(), false);
        }
        runnable.run();
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return callback;
    }
}
