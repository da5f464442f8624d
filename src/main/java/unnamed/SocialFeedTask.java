/*
 * Fetches one page of the main social feed synchronously, marks each post as part of the master
 * feed, stores the page and reports it newest first. The page window comes from offset and limit,
 * which are fixed at construction and formatted into the URL. runRequest blocks on a Volley
 * RequestFuture and logs elapsed times under the CHECKTIME tag at each stage. A null parse or a
 * non-200 status goes to onFailCode; an interrupted or failed future goes to onError.
 */
package unnamed;

import android.util.Log;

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

public class SocialFeedTask extends LoginTask<List<Post>> {
    private final int limit;
    private final int offset;
    /**
     * refresh, notifyFeed and saveToDb are passed to PostQueries.storePosts as its second, fourth
     * and fifth arguments; the third argument is always false here.
     */
    private final boolean refresh;
    private final boolean notifyFeed;
    private final boolean saveToDb;
    private static final String TAG = SocialFeedTask.class.getName();


    /**
     * Takes offset before limit, the same order in which they are formatted into the URL.
     */
    public SocialFeedTask(ResponseListener<List<Post>> responseListener, int offset, int limit, boolean refresh, boolean notifyFeed, boolean saveToDb, Object data) {
        super(responseListener);
        this.offset = offset;
        this.limit = limit;
        this.refresh = refresh;
        this.data = data;
        this.notifyFeed = notifyFeed;
        this.saveToDb = saveToDb;
    }

    /**
     * Formats offset and then limit into the social_feed resource.
     */
    public String forceLogout() {
        return Asap54.getAppContext().getResources().getString(StringIds.social_feed, offset, limit);
    }

    @Override
    public ApiEndpoint getRequestType() {
        return ApiEndpoint.SOCIAL_FEED;
    }

    @Override
    public void runRequest(SimpleCallback<List<Post>> callback) {
        List<Post> result = null;
        // Anchors the CHECKTIME logs; each log prints the milliseconds elapsed since this point,
        // so the first one prints about 0.
        final long start = System.currentTimeMillis();
        Log.v("CHECKTIME", "CHECKTIME start: " + (System.currentTimeMillis()-start));
        String url = forceLogout();
        RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
        RequestManager.enqueue(RequestManager.createRawRequest(
                Request.Method.GET,
                url,
                future,
                future
        ));
        try {
            // Blocks until Volley delivers; a Volley error shows up as an ExecutionException.
            NetworkResponse response = future.get();
            Log.v("CHECKTIME", "CHECKTIME result: " + (System.currentTimeMillis()-start));
            BaseResponse<List<Post>> baseResponse = ResponseParser.parseListResponse(response,null, Post.class, new Object[0]);
            Log.v("CHECKTIME", "CHECKTIME process: " + (System.currentTimeMillis()-start));

            // A null parse result is reported as 500, and any other non-200 status is passed on as
            // it is.
            if (baseResponse == null) {
                callback.onFailCode(ApiEndpoint.SOCIAL_FEED, 500);
                return;
            } else if (baseResponse.getStatus() != 200) {
                callback.onFailCode(ApiEndpoint.SOCIAL_FEED, baseResponse.getStatus());
                return;
            } else {
                // Null entries are skipped when flagging, but they remain in the list that is
                // stored, sorted and returned.
                for (Post post: baseResponse.getData() ) {
                    if (post!=null)
                        post.setMasterFeed(true);
                }
                Log.v("CHECKTIME", "CHECKTIME process 2: " + (System.currentTimeMillis() - start));
                PostQueries.storePosts(baseResponse.getData(), refresh, false, notifyFeed, saveToDb);
                result = baseResponse.getData();
            }
            Log.v("CHECKTIME", "CHECKTIME store: " + (System.currentTimeMillis()-start));
        } catch (InterruptedException e) {
            e.printStackTrace();
            IMMLog.e(TAG, "[RequestFeedAsync]  loadFacebookFeed ex: ", e);
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        } catch (ExecutionException e) {
            e.printStackTrace();
            IMMLog.e(TAG, "[RequestFeedAsync]  loadFacebookFeed ex: ", e);
            callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
            return;
        }
        if (result != null) {
            // Descending by date, so the newest post comes first; whenever either post is null,
            // the comparator returns -1.
            Collections.sort(result, new Comparator<Post>() {
                @Override
                public int compare(Post lhs, Post rhs) {
                    if (rhs != null && lhs != null) {
                        return rhs.getDate().compareTo(lhs.getDate());
                    } else {
                        return -1;
                    }
                }
            });
        }
        // Reached only after a 200 response has been parsed and stored.
        callback.onSuccess(result, ApiEndpoint.SOCIAL_FEED, false);
    }
}
