/*
 * Logs the user out on the server with a GET, and on a 200 status in the parsed reply clears the
 * local session through CredentialStore.logout before reporting onSuccess with null data. Non-200
 * statuses go to onFailCode and Volley failures to onError, both tagged USER_LOGOUT.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class LogoutRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

    private static final String TAG = ProfileRequest.class.getName();

    private Context context;
    private SimpleCallback<Object> callback;


    public LogoutRequest(Context context, SimpleCallback<Object> callback) {
        this.context = context;
        this.callback = callback;
    }


    public void dispatchAsync(Object tag) {
        IMMLog.d(TAG, "[RequestLogout] dispatchAsync");

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET,
                context.getResources().getString(StringIds.user_logout),
                this, this);

        // No retry policy is set here, unlike the other requests, so the request keeps whatever
        // policy createRawRequest or Volley assigns.
        request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);

        RequestManager.enqueue(request, tag);

    }

    @Override
    public void onResponse (NetworkResponse response) {
        BaseResponse baseResponse = ResponseParser.parseResponse(response, Object.class);

        // A non-200 status leaves the local credentials in place.
        if (baseResponse.getStatus() != 200) {

            if (callback != null) {
                callback.onFailCode(ApiEndpoint.USER_LOGOUT, baseResponse.getStatus());
            }

        } else {

            // onSuccess below is issued as soon as this call returns; it does not wait for the
            // completion Runnable.
            CredentialStore.logout(new Runnable() {
                @Override
                public void run() {
                    // nothing to do once the local logout has finished
                }
            });


            if (callback != null) {
                callback.onSuccess(null, ApiEndpoint.USER_LOGOUT, false);
            }
        }

    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {

        ApiErrorType apiError = ApiErrorMapper.fromVolleyError(volleyError);
        ApiErrorMapper.logError(TAG, apiError, volleyError);

        notifyError(apiError);

    }

    private void notifyError(ApiErrorType apiError) {

        if (callback != null) {
            callback.onError(ApiEndpoint.USER_LOGOUT, apiError);
        }

    }
}
