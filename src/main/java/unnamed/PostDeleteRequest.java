/*
 * Deletes one post with a DELETE request and reports the result to an optional callback.
 * processData formats the post id into the endpoint URL and enqueues the request with this object
 * as listener. handleResponse reads the status from the parsed body, calls onFailCode for anything
 * but 200 and onSuccess otherwise, then runs the completion runnable.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

public class PostDeleteRequest extends ApiRequest {

    private static final String TAG = PostDeleteRequest.class.getName();

    private Context context;

    private int postId;

    private SimpleCallback<Object> callback;

    public PostDeleteRequest(Context context, int postId, SimpleCallback<Object> callback) {
        this.context = context;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SOCIAL_DELETE_POST;
    }

    @Override
    protected void processData(Object tag) {
        IMMLog.d(TAG, "[RequestDeletePost] dispatchAsync");

        // Unlike the comment requests, no ApiRetryPolicy is set here. The request keeps whatever
        // retry policy createRawRequest gives it.
        ImmRawRequest req = RequestManager.createRawRequest(ImmRawRequest.Method.DELETE, context.getResources().getString(StringIds.social_delete_post, postId), this,
                this);
        req.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(req, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {
        BaseResponse<Object> fr = ResponseParser.parseResponse(response, Object.class);
        if (fr.getStatus() != HttpStatus.SC_OK) {
            if (callback != null) {
                callback.onFailCode(getApiType(), fr.getStatus());
            }
        } else {
            if (callback != null) {
                // The parsed body is used only for its status, so a successful delete hands null
                // to the callback.
                callback.onSuccess(null, getApiType(), false);
            }
        }
        runnable.run();
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }
}
