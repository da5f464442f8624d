/*
 * Fetches the number of new inbox messages with a GET and hands the parsed BadgeNumber to the
 * listener. The background task stores its result in the badgeNumber field. onPostExecute then
 * passes that field to the listener and runs the completion callback. Of the inbox requests here,
 * this is the only one that overrides shouldRetry.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.inbox.BadgeNumber;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class GetNewMessagesCountRequest extends ApiRequest {

    static final String TAG = InboxRequest.class.getName();

    /**
     * Written by the background task and read in onPostExecute. It stays null when the response is
     * missing or unparsable or its status is not 200, and the listener still receives onSuccess
     * with that null.
     */
    BadgeNumber badgeNumber;

    private Context context;
    SimpleCallback<Object> listener;

    public GetNewMessagesCountRequest(Context context, SimpleCallback<Object> listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public boolean shouldRetry() {
        return true;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_INBOX_NUMBER_OF_NEW_MESSAGES;
    }

    @Override
    protected void processData(Object customData) {

        IMMLog.d(TAG, "[RequestGetNumberOfNewMessages] dispatchAsync");

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET, context.getResources().getString(StringIds.user_inbox_get_number_of_new_messages), this, this);
        RequestManager.enqueue(request, customData);

    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable r) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // A null response is turned into status 500 through handleStatus, and the task
                // returns early. onPostExecute still runs afterwards, so the listener is handed a
                // null badge.
                if (response == null) {
                    handleStatus(500);
                    return null;
                }

                BaseResponse res = ResponseParser.parseResponse(response, BadgeNumber.class);
                // A null parse result is skipped silently, and badgeNumber is left as it was.
                if(res != null){
                    if (res.getStatus() != 200) {
                        IMMLog.d(TAG, "[onResponse] requestgetnumberofnewmessages:" + res.getStatus());
                    } else {
                        badgeNumber = (BadgeNumber) res.getData();
                    }
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (listener != null) {
                    listener.onSuccess(badgeNumber, getApiType(), false);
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
}
