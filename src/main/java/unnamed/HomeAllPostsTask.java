/*
 * Fetches all home posts synchronously, stores them and reports them sorted oldest first.
 * runRequest builds a GET from the social_home_all_posts resource and enqueues it through
 * RequestManager. It then blocks on a Volley RequestFuture, so the caller must be on a thread
 * other than the one Volley delivers responses to. Any failure ends the method after one callback
 * call, either onFailCode or onError.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.Post;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class HomeAllPostsTask extends LoginTask<List<Post>> {

    private static final String TAG = GetPostRequest.class.getSimpleName();

    public HomeAllPostsTask(ResponseListener<List<Post>> responseListener) {
        super(responseListener);
    }

    @Override
    public ApiEndpoint getRequestType() {
        return ApiEndpoint.HOME_ALL_POSTS;
    }

    @Override
    public void runRequest(SimpleCallback<List<Post>> callback) {
        List<Post> result = null;
        String url = Asap54.getAppContext().getResources().getString(StringIds.social_home_all_posts);
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        RequestManager.enqueue(RequestManager.createRawRequest(
                Request.Method.GET,
                url,
                future,
                future
        ));
        try {
            // Blocks until Volley answers; a Volley error arrives as an ExecutionException.
            NetworkResponse response = future.get();
            BaseResponse<List<Post>> baseResponse = ResponseParser.parseListResponse(response,null, Post.class, new Object[0]);
            // Success needs a parsed response with status 200. Otherwise onFailCode gets the
            // parsed status, or 500 when parsing returned null; for example, a parsed 403 is
            // reported as 403.
            if (baseResponse != null && baseResponse.getStatus()==200) {
                // Stored with refresh true and the other three flags false.
                PostQueries.storePosts(baseResponse.getData(), true, false, false, false);
                result = baseResponse.getData();
            } else {
                callback.onFailCode(ApiEndpoint.HOME_ALL_POSTS, baseResponse != null ? baseResponse.getStatus() : 500);
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        } catch (ExecutionException e) {
            e.printStackTrace();
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        }
        if (result != null) {
            // Ascending by date, so the oldest post comes first; pairs with a null post compare as
            // equal.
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
        // Reached only after a 200 response has been parsed and stored.
        callback.onSuccess(result, ApiEndpoint.HOME_ALL_POSTS, false);

    }
}
