/*
 * Fetches the users matched with a given user, stores each one locally, then notifies an optional
 * callback and sends a data-changed broadcast. processData issues a GET request with the user id
 * formatted into the URL. handleResponse parses the "users" list and runs the completion runnable
 * before examining the result. It then either hands a non-200 status to the base class's
 * handleStatus or writes each user through createOrUpdate. A database error stops processing with
 * status -1, so no success is reported after a failed write.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

import java.sql.SQLException;
import java.util.List;

public class UserMatchRequest extends ApiRequest {

    private static final String TAG = UserMatchRequest.class.getName();


    private Context context;

    private String userId;

    private SimpleCallback<Object> callback;

    public UserMatchRequest(Context context, String userId, SimpleCallback<Object> callback) {
        this.context = context;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_MATCHES;
    }

    @Override
    protected void processData(Object tag) {
        IMMLog.d(TAG, "[RequestUserMatch] dispatchAsync");

        ImmRawRequest r = RequestManager.createRawRequest(ImmRawRequest.Method.GET, context.getResources().getString(StringIds.user_match, userId), this, this);
        RequestManager.enqueue(r, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, final Runnable whenFinished) {
        BaseResponse<List<User>> r = ResponseParser.parseListResponse(response, "users", User.class);
        // Runs before any status check or database write, so the completion step happens even when
        // later steps fail or return early.
        whenFinished.run();
        if (r.getStatus() != HttpStatus.SC_OK) {
            handleStatus(r.getStatus());
        } else {
            try {
                // A null list skips the writes and still reaches onSuccess with null data.
                if (r.getData() != null) {
                    for (User user : r.getData()) {
                        DaoFactory.getInstance().getUserDAO().createOrUpdate(user);
                    }
                }
            } catch (SQLException e) {
                handleStatus(-1);
                e.printStackTrace();
                return;
            }
            if (callback != null) {
                callback.onSuccess(r.getData(), getApiType(), false);
                // The broadcast is sent only when a callback exists, so a request without one
                // stores the users but announces nothing.
                BroadcastSender.sendBroadcast("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED", UserChangeEvent.USER_CHANGED);
            }
        }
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
