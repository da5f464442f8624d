/*
 * Loads the user's inbox messages with a GET and reports them, or the failing status, to the
 * listener. A background task parses the reply. On status 200 it reads the messages array again as
 * a list of NewsMessage and wraps it in a fresh NewsMessageContainer. onPostExecute runs the
 * completion callback first, then calls onFailCode for a status other than 200 or onSuccess
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.inbox.NewsMessage;
import com.lorvira.core.models.inbox.NewsMessageContainer;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.List;

public class InboxRequest extends ApiRequest {

    private static final String TAG = InboxRequest.class.getName();

    private Context context;
    SimpleCallback<Object> listener;

    public InboxRequest(Context context, SimpleCallback<Object> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_INBOX;
    }

    @Override
    protected void processData(Object customData) {

        IMMLog.d(TAG, "[RequestInbox] dispatchAsync");

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET, context.getResources().getString(StringIds.user_inbox_get), this, this);
        RequestManager.enqueue(request, customData);

    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable r) {

        new AsyncTask<Void, Void, Void>() {

            // Set only when a parsed status is not 200. A null parse leaves it false.
            private boolean failed;
            private BaseResponse<NewsMessageContainer> messagesResponse;

            @Override
            protected Void doInBackground(Void... params) {

                messagesResponse = ResponseParser.parseResponse(response, NewsMessageContainer.class);
                // An unparsable reply is turned into status 500 through handleStatus.
                // messagesResponse stays null, so onPostExecute calls neither listener method.
                if(messagesResponse == null){
                    handleStatus(500);
                    return null;
                }

                if (messagesResponse.getStatus() != 200) {
                    failed = true;
                } else {


                    // The message list is parsed only when a listener exists to receive it.
                    if (listener != null) {

                        // The list is read from the messages field of the same raw response. It
                        // replaces whatever container the first parse produced.
                        List<NewsMessage> receivedMessages = ResponseParser.parseListResponse(response, "messages", NewsMessage.class).getData();

                        NewsMessageContainer newsMessageContainer = new NewsMessageContainer();
                        newsMessageContainer.setMessages(receivedMessages);

                        messagesResponse.setData(newsMessageContainer);
                    }
                }

                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Here the completion callback runs before the listener is called.
                r.run();

                if (failed) {
                    if (listener != null) {
                        listener.onFailCode(getApiType(), messagesResponse.getStatus());
                    }
                } else if (listener != null && messagesResponse != null) {
                    listener.onSuccess(messagesResponse.getData(), getApiType(), false);
                }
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
