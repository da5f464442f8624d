/*
 * Asks the server whether the given User is followed, writes the answer onto that User and saves
 * it, then reports the parsed boolean model. processData formats the user's id into the
 * social_is_following resource and enqueues an immediate-priority GET. handleResponse parses the
 * response, updates the user and persists it on an AsyncTask background thread, then invokes the
 * callback on the main thread. shouldRetry returns true for this request.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.GenericBoolModel;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

import java.sql.SQLException;

public class IsFollowingRequest extends ApiRequest {
    private static final String TAG = IsFollowingRequest.class.getName();
    /**
     * This same instance is changed in doInBackground, so any caller holding a reference to it
     * sees the new following flags.
     */
    User user;
    SimpleCallback<Object> callback;

    public IsFollowingRequest(User user, SimpleCallback<Object> callback) {
        this.user = user;
        this.callback = callback;
    }


    @Override
    public boolean shouldRetry() {
        return true;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.SOCIAL_CHECK_IS_FOLLOWING;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable runnable) {
        new AsyncTask<Void, Void, Void>() {
            private BaseResponse<GenericBoolModel> result;
            @Override
            protected Void doInBackground(Void... params) {
                result = ResponseParser.parseResponseAt(response, null, GenericBoolModel.class);
                // The following flag is taken from the parsed GenericBoolModel value.
                user.setFollowing(result.getData().getValue());
                // Marks that a check has been done, whatever the answer was.
                user.setFollowingChecked(true);
                try {
                    DaoFactory.getInstance().getUserDAO().createOrUpdate(user);
                } catch (SQLException e) {
                    // A SQLException is only printed; the callback still reports success with the
                    // parsed value.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // No status check is made here, so any parsed response goes to onSuccess.
                if (callback != null) {
                    callback.onSuccess(this.result.getData(), getApiType(), false);
                }
                // Runs after the callback, whether or not the callback was null.
                runnable.run();
            }
        }.execute();
    }

    @Override
    protected void processData(Object data) {
        IMMLog.d(TAG, "[RequestIsFollowing] dispatchAsync");
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                Asap54.getAppContext().getResources().getString(StringIds.social_is_following, user.getId()),
                this,
                this
        );
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(request, data);
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return callback;
    }
}
