/*
 * Requests the followers of one user id, saves the returned users locally and hands the list to
 * the callback. processData formats userId into the social_get_followers resource and builds a GET
 * with this object as both listeners. It gives the request a default retry policy and immediate
 * priority. handleResponse then parses and saves the users on an AsyncTask background thread and
 * reports on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

import java.util.List;

public class FollowersRequest extends ApiRequest {
    private static final String TAG = FollowersRequest.class.getName();
    private int userId;
    /**
     * May be null; it is checked before onSuccess and also returned by getListener.
     */
    SimpleCallback<Object> callback;

    public FollowersRequest(int userId, SimpleCallback<Object> callback) {
        this.userId = userId;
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
    protected void handleResponse(final NetworkResponse response, final Runnable runnable) {
        new AsyncTask<Void, Void, Void>() {
            private BaseResponse<List<User>> result;
            @Override
            protected Void doInBackground(Void... params) {
                // The user list is read from the "users" key of the response body.
                result = ResponseParser.parseListResponse(response, "users", User.class, new Object[0]);
                // Users are saved on the background thread before any status check, so storage
                // happens before onPostExecute decides success or failure.
                UserLookup.saveUsers(result.getData());

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A non-200 status goes to handleStatus instead of the callback.
                if (this.result.getStatus() != 200) {
                    handleStatus(this.result.getStatus());
                } else if (callback != null) {
                    callback.onSuccess(this.result.getData(), getApiType(), false);
                }
                // The completion runnable runs whether the status was 200 or not, after the
                // callback or handleStatus.
                runnable.run();
            }
        }.execute();
    }

    @Override
    protected void processData(Object data) {
        IMMLog.d(TAG, "[RequestFollowers] dispatchAsync");
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.social_get_followers, userId),
                this,
                this
        );
        // Each call creates a fresh DefaultRetryPolicy, with Volley's default timeout and retry
        // count.
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(request, data);
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return callback;
    }
}
