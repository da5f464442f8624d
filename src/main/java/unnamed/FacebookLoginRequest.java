/*
 * Exchanges a Facebook access token for a session: dispatchAsync posts to a URL that carries the
 * token, and the parsed SigninFacebook reply decides the outcome. On status 200 only the returned
 * token is saved and FACEBOOK recorded as the login type, then onSuccess receives the
 * SigninFacebook data. A missing body or any other status gives onFailCode, and Volley errors give
 * onError, all under USER_LOGIN_FACEBOOK.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SigninFacebook;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class FacebookLoginRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

    private static final String TAG = FacebookLoginRequest.class.getSimpleName();

    private Context context;
    private String accessToken;
    private SimpleCallback callback;

    public FacebookLoginRequest(Context context, String accessToken, SimpleCallback callback) {
        this.context = context;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public void dispatchAsync(Object tag) {
        IMMLog.d(TAG, "[RequestLoginFacebook] dispatchAsync");

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.POST,
                context.getResources().getString(StringIds.user_login_facebook, accessToken),
                this, this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);

        RequestManager.enqueue(request, tag);
    }

    @Override
    public void onResponse (NetworkResponse response) {
        final BaseResponse baseResponse = ResponseParser.parseResponse(response, SigninFacebook.class);

        if (baseResponse == null || baseResponse.getStatus() != 200) {
            if (callback != null) {
                callback.onFailCode(ApiEndpoint.USER_LOGIN_FACEBOOK,
                        baseResponse != null ? baseResponse.getStatus() : response.statusCode);
            }
            // Returning here leaves the stored token and login type untouched on any failure.
            return;
        }

        CredentialStore.saveToken(((SigninFacebook)baseResponse.getData()).getToken());
        CredentialStore.saveLoginType(LoginType.FACEBOOK);
        if (callback != null) {
            callback.onSuccess(baseResponse.getData(), ApiEndpoint.USER_LOGIN_FACEBOOK, false);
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
            callback.onError(ApiEndpoint.USER_LOGIN_FACEBOOK, apiError);
        }
    }

}
