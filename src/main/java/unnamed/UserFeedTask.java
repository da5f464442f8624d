/*
 * Fetches one page of a given user's posts synchronously, stores them and reports them newest
 * first. The user id, limit and offset fixed at construction form the URL. runRequest blocks on a
 * Volley RequestFuture before parsing the response. A non-200 status goes to onFailCode and an
 * interrupted or failed future goes to onError. Only a 200 response reaches onSuccess.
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

public abstract  class UserFeedTask extends LoginTask<List<Post>> {

    private final int limit;
    private final int offset;
    private final boolean refresh;
    private final int userId;
    private static final String TAG = UserFeedTask.class.getName();
    private final boolean notifyFeed;
    private final boolean saveToDb;

    /**
     * Takes userId, limit and offset in that order, whereas SocialFeedTask takes offset before
     * limit.
     */
    public UserFeedTask(ResponseListener<List<Post>> responseListener, int userId, int limit, int offset, boolean refresh, boolean notifyFeed, boolean saveToDb, Object data) {
        super(responseListener);
        this.limit = limit;
        this.offset = offset;
        this.refresh = refresh;
        this.userId = userId;
        this.data = data;
        this.notifyFeed = notifyFeed;
        this.saveToDb = saveToDb;
    }

    /**
     * Formats userId, then limit, then offset into the user_feed resource.
     */
    public String forceLogout() {
        return Asap54.getAppContext().getResources().getString(StringIds.user_feed, userId, limit, offset);
    }

    @Override
    public ApiEndpoint getRequestType() {
        return ApiEndpoint.USER_FEED;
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
            // Blocks until Volley answers; a Volley error arrives as an ExecutionException.
            NetworkResponse response = future.get();
            BaseResponse<List<Post>> baseResponse = ResponseParser.parseListResponse(response,null, Post.class, new Object[0]);
            // After onFailCode, execution returns without calling onSuccess.
            if (baseResponse.getStatus() != 200) {
                callback.onFailCode(ApiEndpoint.USER_FEED, baseResponse.getStatus());
                return;
            } else {
                // Storage gets false for the second and third flags, while notifyFeed and saveToDb
                // come from the constructor.
                PostQueries.storePosts(baseResponse.getData(), false, false, notifyFeed, saveToDb);
                result = baseResponse.getData();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            IMMLog.e(TAG, "[RequestFeedProfileAsync]  executeInBackground ex: ", e);
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        } catch (ExecutionException e) {
            e.printStackTrace();
            IMMLog.e(TAG, "[RequestFeedProfileAsync]  executeInBackground ex: ", e);
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        }
        if (result != null) {
            // Descending by date, so the newest post comes first; a pair in which either post or
            // either date is null compares as equal.
            Collections.sort(result, new Comparator<Post>() {
                @Override
                public int compare(Post lhs, Post rhs) {
                    if (rhs != null && rhs.getDate() != null && lhs != null && lhs.getDate() != null) {
                        return rhs.getDate().compareTo(lhs.getDate());
                    } else {
                        return 0;
                    }
                }
            });
        }
        // Reached only after a 200 response has been stored.
        callback.onSuccess(result, ApiEndpoint.USER_FEED, false);
    }
}
