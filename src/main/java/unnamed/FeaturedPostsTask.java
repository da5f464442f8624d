/*
 * Fetches the featured posts list synchronously and, on a 200 status, replaces the locally stored
 * featured posts with it and reports the posts sorted oldest first. runRequest enqueues a GET
 * through RequestManager and then blocks on a Volley RequestFuture, so it has to run on a thread
 * other than the one Volley delivers responses to. A null parse result or a non-200 status goes to
 * onFailCode. An interrupted or failed future goes to onError.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.logger.IMMLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class FeaturedPostsTask extends LoginTask<List<Post>> {
    private static final String TAG = FeaturedPostsTask.class.getName();
    /**
     * Passed unchanged as the second argument of PostQueries.storePosts.
     */
    private final boolean refresh;

    public FeaturedPostsTask(ResponseListener<List<Post>> responseListener, boolean refresh, Object data) {
        super(responseListener);
        this.refresh = refresh;
        this.data = data;
    }

    /**
     * Builds the request URL from the social_featured_posts string resource, which takes no format
     * arguments.
     */
    public String forceLogout() {
        return Asap54.getAppContext().getResources().getString(StringIds.social_featured_posts);
    }

    @Override
    public ApiEndpoint getRequestType() {
        return ApiEndpoint.SOCIAL_FEATURED_POSTS;
    }

    @Override
    public void runRequest(SimpleCallback<List<Post>> callback) {
        List<Post> result = null;
        String url = forceLogout();
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        RequestManager.enqueue(RequestManager.createRawRequest(
                Request.Method.GET,
                url,
                future,
                future
        ));
        try {
            // Blocks until Volley delivers the response; a Volley error surfaces here as an
            // ExecutionException.
            NetworkResponse response = future.get();
            BaseResponse<List<Post>> baseResponse = ResponseParser.parseListResponse(response,null, Post.class, new Object[0]);
            // A null parse result is reported as status 500, while a parsed non-200 status is
            // passed through as it is, for example 404 stays 404.
            if (baseResponse == null) {
                callback.onFailCode(ApiEndpoint.SOCIAL_FEATURED_POSTS, 500);
                return;
            } else if (baseResponse.getStatus() != 200) {
                callback.onFailCode(ApiEndpoint.SOCIAL_FEATURED_POSTS, baseResponse.getStatus());
                return;
            } else {
                // The old featured posts are cleared and the fetch time is written to DevicePrefs
                // before the new posts are stored.
                PostQueries.clearFeaturedPosts();
                DevicePrefs.putLong2("com.lorvira.core.utils.featurePostTimer", System.currentTimeMillis());
                try {
                    PostQueries.storePosts(baseResponse.getData(), refresh, true, true, true);
                } catch (Exception e) {
                    // If storing throws, the method ends here without calling any callback method.
                    return;
                }
                result = baseResponse.getData();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            IMMLog.e(TAG, "[RequestFeaturedPostsAsync]  loadFeaturedPosts ex: ", e);
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        } catch (ExecutionException e) {
            e.printStackTrace();
            IMMLog.e(TAG, "[RequestFeaturedPostsAsync]  loadFeaturedPosts ex: ", e);
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        }
        if (result != null) {
            // Sorts ascending by date, so the oldest post comes first; a pair in which either post
            // is null compares as equal.
            Collections.sort(result, new Comparator<Post>() {
                @Override
                public int compare(Post lhs, Post rhs) {
                    if (lhs != null && rhs != null) {
                        return lhs.getDate().compareTo(rhs.getDate());
                    }
                    return 0;
                }
            });
        }
        callback.onSuccess(result, ApiEndpoint.SOCIAL_FEATURED_POSTS, false);
    }
}
