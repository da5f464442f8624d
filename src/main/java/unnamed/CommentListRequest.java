/*
 * Fetches the comments of one post with a GET request and passes the parsed list to an optional
 * callback. processData formats the post id into the URL and enqueues the request. handleResponse
 * first looks up the matching locally stored post, then hands it to the list parser along with the
 * response. A body status other than 200 goes to onFailCode, otherwise the list goes to onSuccess.
 * The completion runnable runs last in both cases.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

import java.sql.SQLException;
import java.util.List;

public class CommentListRequest extends ApiRequest {

    private static final String TAG = CommentListRequest.class.getSimpleName();

    private Context context;

    private int postId;

    private SimpleCallback callback;

    public CommentListRequest(Context context, int postId, SimpleCallback<List<Comment>> callback) {
        this.context = context;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SOCIAL_COMMENT_LIST;
    }

    @Override
    protected void processData(Object tag) {
        IMMLog.d(TAG, "[RequestCommentList] dispatchAsync");

        ImmRawRequest req = RequestManager.createRawRequest(ImmRawRequest.Method.GET, context.getResources().getString(StringIds.social_comment_list, postId), this,
                this);
        req.setRetryPolicy(new ApiRetryPolicy());
        req.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(req, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {
        // Stays null if the lookup throws. Parsing still goes ahead with that null post instead of
        // stopping.
        Post post = null;
        try {
            post = PostQueries.getPostById(postId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The second argument is null here, whereas UserMatchRequest passes "users" in that
        // position. The post found above is passed through as the last argument.
        BaseResponse<List<Comment>> comments = ResponseParser.parseListResponse(response, null, Comment.class, post);
        if (comments.getStatus() != HttpStatus.SC_OK) {
            if (callback != null) {
                callback.onFailCode(ApiEndpoint.SOCIAL_COMMENT_LIST, comments.getStatus());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(comments.getData(), getApiType(), false);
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
