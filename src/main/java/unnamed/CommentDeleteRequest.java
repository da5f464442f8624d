/*
 * Sends a DELETE request for one comment and reports the outcome to an optional callback. The base
 * request class calls processData to build and enqueue the call, with this object as both the
 * response and the error listener. It later calls handleResponse with the reply. Success is judged
 * by the status field in the parsed body: only 200 counts as success. The completion runnable runs
 * on both paths.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.Comment;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

import java.util.List;

public class CommentDeleteRequest extends ApiRequest {

    private static final String TAG = CommentListRequest.class.getSimpleName();

    private Context context;

    private long commentId;

    /**
     * Held as a raw type so getListener can return it as SimpleCallback<Object>. When it is null,
     * no outcome reaches anyone.
     */
    private SimpleCallback callback;

    public CommentDeleteRequest(Context context, long commentId, SimpleCallback<List<Comment>> callback) {
        this.context = context;
        this.commentId = commentId;
        this.callback = callback;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SOCIAL_COMMENT_DELETE;
    }

    @Override
    protected void processData(Object tag) {
        IMMLog.d(TAG, "[RequestCommentDelete] dispatchAsync");

        // The comment id is formatted into the endpoint string resource, so the URL is fixed at
        // dispatch time from the constructor argument.
        ImmRawRequest req = RequestManager.createRawRequest(ImmRawRequest.Method.DELETE, context.getResources().getString(StringIds.social_comment_delete, commentId), this,
                this);
        req.setRetryPolicy(new ApiRetryPolicy());
        req.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(req, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {
        BaseResponse<EmptyResponse> emptyResponseBaseResponse = ResponseParser.parseResponse(response, EmptyResponse.class);
        if (emptyResponseBaseResponse.getStatus() != HttpStatus.SC_OK) {
            if (callback != null) {
                callback.onFailCode(ApiEndpoint.SOCIAL_COMMENT_DELETE, emptyResponseBaseResponse.getStatus());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(emptyResponseBaseResponse.getData(), getApiType(), false);
            }
        }
        // Runs after either callback branch, so the completion step follows every parsed response,
        // success or failure.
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
