/*
 * Fetches one inbox message by id with a GET built from the user_inbox_get_message resource, and
 * passes the parsed NewsMessage data to the callback. Any status other than 200 goes to onFailCode
 * with that status. Otherwise onSuccess receives the data, with no check that it is non-null.
 * completion runs after either branch. No retry policy or priority is set on this request.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.inbox.NewsMessage;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.net.HttpURLConnection;

public class UserInboxRequest extends ApiRequest {
    //region Constants
    private static final String LOG_TAG = InboxRequest.class.getName();
    //endregion

    //region Fields
    private final int messageId;
    /**
     * May be null; both callback calls in handleResponse are guarded.
     */
    private SimpleCallback<Object> callback;
    private Context context;
    //endregion

    //region Constructor
    public UserInboxRequest(Context ctx, int messageId, SimpleCallback<Object> callback) {
        this.context = ctx;
        this.callback = callback;
        this.messageId = messageId;
    }
    //endregion

    //region Override
    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_INBOX_GET_MESSAGE;
    }

    @Override
    protected void processData(Object tag) {
        IMMLog.d(LOG_TAG, "[RequestNotificationData] dispatchAsync");
        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                context.getResources().getString(StringIds.user_inbox_get_message,messageId),
                this,
                this);
        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable completion) {
        final BaseResponse baseResponse = ResponseParser.parseResponse(response, NewsMessage.class);
        // Only the status decides the branch. A 200 reply with null data still goes to onSuccess,
        // with null as the payload.
        if (baseResponse.getStatus() != HttpURLConnection.HTTP_OK) {
            if (callback != null)
                callback.onFailCode(getApiType(), baseResponse.getStatus());
        }
        else {
            if (callback != null)
                callback.onSuccess(baseResponse.getData(), getApiType(), false);
        }
        // Runs after whichever callback was made, so the callback has been notified before
        // completion.
        completion.run();
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return UserInboxRequest.class.getName();
    }
    //endregion
}
