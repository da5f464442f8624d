/*
 * Sends a POST that marks a list of inbox messages as seen, with the ids sent as a repeated id
 * form body. processData builds the URL from a string resource, attaches the body and enqueues the
 * request, passing this object for both handler arguments. handleResponse parses the reply on a
 * background task and logs any status other than 200. It then reports success to the listener on
 * the main thread and runs the completion callback last.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.List;

public class DeclareAllMessagesAsSeenRequest extends ApiRequest {

    static final String TAG = InboxRequest.class.getName();

    private Context context;
    SimpleCallback<Object> listener;
    private List<Integer> messageIds;

    public DeclareAllMessagesAsSeenRequest(Context context, SimpleCallback<Object> listener, List<Integer> messageIds) {
        this.context = context;
        this.listener = listener;
        this.messageIds = messageIds;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_INBOX_DECLARE_ALL_MESSAGES_AS_SEEN;
    }

    @Override
    protected void processData(Object customData) {

        IMMLog.d(TAG, "[RequestDeclareAllMessagesAsSeen] dispatchAsync");

        // The URL comes from the application context, not from the stored context field.
        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.POST, Asap54.getAppContext().getResources().getString(StringIds.user_inbox_declare_all_message_as_seen), this, this);

        // The body has to be set before enqueueing, because the request is handed off on the next
        // line.
        request.setJsonBody(buildMessageIdsBody());

        RequestManager.enqueue(request, customData);

    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable r) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                BaseResponse res = ResponseParser.parseResponse(response, Object.class);
                if (res.getStatus() != 200) {
                    IMMLog.d(TAG, "[onResponse] requestdeclareallmessagesasseenerror:" + res.getStatus());
                }

                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (listener != null) {
                    // Success is reported with no data even when the parsed status is not 200; a
                    // failure shows up only in the log.
                    listener.onSuccess(null, getApiType(), false);
                }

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

    /**
     * Builds the body "id=msgId1&id=msgId2&id=msgId3".
     */
    private String buildMessageIdsBody() {
        // For ids [4, 7, 9] the loop yields id=4&id=7&id=9. The index is advanced before the
        // check, so no & follows the last id. An empty list yields an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < messageIds.size()) {
            stringBuilder.append("id=");
            stringBuilder.append(String.valueOf(messageIds.get(i)));
            i++;
            if (i < messageIds.size()) {
                stringBuilder.append("&");
            }
        }

        return stringBuilder.toString();
    }
}
