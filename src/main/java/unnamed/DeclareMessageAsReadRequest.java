/*
 * Marks a single inbox message as read with a POST that has no body and whose URL carries the
 * message id through a formatted string resource. processData formats the URL and enqueues the
 * request. handleResponse parses the reply in a background task and logs any status other than
 * 200. Then, on the main thread, it reports success with no data and runs the completion callback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class DeclareMessageAsReadRequest extends ApiRequest {

    static final String TAG = InboxRequest.class.getName();

    private Context context;
    SimpleCallback<Object> listener;
    private int messageId;

    public DeclareMessageAsReadRequest(Context context, SimpleCallback<Object> listener, int messageId) {
        this.context = context;
        this.listener = listener;
        this.messageId = messageId;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_INBOX_DECLARE_MESSAGE_AS_READ;
    }

    @Override
    protected void processData(Object customData) {

        IMMLog.d(TAG, "[RequestDeclareMessageAsRead] dispatchAsync");

        // The message id fills the format argument of the resource string, so the id travels in
        // the URL. This call uses the stored context, which must not be null.
        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.POST, context.getResources().getString(StringIds.user_inbox_declare_message_as_read, messageId), this, this);
        RequestManager.enqueue(request, customData);

    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable r) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                BaseResponse res = ResponseParser.parseResponse(response, Object.class);
                if (res.getStatus() != 200) {
                    IMMLog.d(TAG, "[onResponse] requestdeclaremessageasreaderror:" + res.getStatus());
                }

                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (listener != null) {
                    // The listener gets onSuccess whatever status was parsed; only the log records
                    // a failing status.
                    listener.onSuccess(null, getApiType(), false);
                }

                // The completion callback always runs after the listener, never before it.
                r.run();
            }

        }.execute();
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return listener;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }
}
