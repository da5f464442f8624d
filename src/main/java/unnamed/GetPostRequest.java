/*
 * Loads one post by id, stores it locally and passes it to the callback, with null data when
 * parsing yields nothing. processData formats postId into the social_post_id resource and enqueues
 * an immediate-priority GET with default retries. handleResponse parses and stores the post on an
 * AsyncTask background thread. It then calls the callback on the main thread and runs the
 * completion runnable.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

import java.util.Collections;

public class GetPostRequest extends ApiRequest<Post> {

    private static final String TAG = GetPostRequest.class.getSimpleName();
    private int postId;
    /**
     * Checked for null before use, and also returned by getListener.
     */
    SimpleCallback<Post> callback;

    public GetPostRequest(int postId, SimpleCallback<Post> callback) {
        this.postId = postId;
        this.callback = callback;
    }


    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SOCIAL_GET_POST;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }

    @Override
    protected void processData(Object data) {
        IMMLog.d(TAG, "[RequestGetPost] dispatchAsync");
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.social_post_id, postId),
                this,
                this
        );
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(request, data);
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable runnable) {
        new AsyncTask<Void, Void, Void>() {
            private BaseResponse<Post> result;
            @Override
            protected Void doInBackground(Void... params) {
                result = ResponseParser.parseResponse(response, Post.class);
                // When the parser returns null, nothing is stored and the callback later receives
                // null data.
                if(result != null) {
                    result.getData().querySearch().getSearchData();
                    // The single post is wrapped in a one-element list because storePosts takes a
                    // list; the flags passed are true, false, false, true.
                    PostQueries.storePosts(Collections.singletonList(result.getData()), true, false, false, true);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Unlike the follower requests, there is no status check here, so any parsed
                // response counts as success.
                if (callback != null) {
                    callback.onSuccess(this.result != null ? this.result.getData() : null, getApiType(), false);
                }
                // Runs after the callback, whether or not a post was parsed.
                runnable.run();
            }
        }.execute();
    }

    @Override
    protected SimpleCallback<Post> getListener() {
        return callback;
    }
}
