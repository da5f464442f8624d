/*
 * Logs in with a username and password: dispatchAsync posts them as JSON to the login endpoint,
 * and Volley calls back onResponse or onErrorResponse on this same object. A 200 status in the
 * parsed body stores the username, password and returned token and records USERNAME as the login
 * type before onSuccess. Other statuses go to onFailCode, and Volley failures to onError, all
 * tagged USER_LOGIN.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SigninNormal;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.HashMap;

public class CredentialLoginRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

    private static final String TAG = CredentialLoginRequest.class.getSimpleName();

    private Context context;
    private String username;
    private String password;
    private SimpleCallback<Object> callback;

    public CredentialLoginRequest(Context context, String username, String password,
                         SimpleCallback<Object> callback) {
        this.context = context;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    /**
     * The instance passes itself as both success and error listener, so its own fields supply the
     * callback and the credentials to save when the reply arrives.
     */
    public void dispatchAsync(Object tag) {
        IMMLog.d(TAG, "[RequestLogin] dispatchAsync");

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.POST,
                context.getResources().getString(StringIds.user_login),
                this, this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);

        // Serialized to a two-key JSON object such as {"username":"u","password":"p"}.
        HashMap params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);

        String postData = null;
        try {
            ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
            postData = mapper.writeValueAsString(params);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        request.setJsonBody(postData);

        RequestManager.enqueue(request, tag);
    }

    @Override
    public void onResponse (NetworkResponse response) {
        BaseResponse baseResponse = ResponseParser.parseResponse(response, SigninNormal.class);

        if (baseResponse ==null || baseResponse.getStatus() != 200) {
            // With no parsed body the HTTP status is reported instead; e.g. an unparsable 200
            // reply becomes onFailCode(USER_LOGIN, 200).
            int status = baseResponse != null ? baseResponse.getStatus() : response.statusCode;
            IMMLog.d(TAG, "[onResponse] loginerror:" + status);
            if (callback!= null) {
                callback.onFailCode(ApiEndpoint.USER_LOGIN, status);
            }
        }else {
            // Credentials are saved before the callback fires, so a listener reacting to onSuccess
            // can read them from CredentialStore; the success data passed on is null, not the
            // SigninNormal body.
            CredentialStore.saveCredentials(username,
                    password, ((SigninNormal) baseResponse.getData()).getToken());
            CredentialStore.saveLoginType(LoginType.USERNAME);
            if (callback!=null) {
                callback.onSuccess(null, ApiEndpoint.USER_LOGIN, false);
            }
        }
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {

        ApiErrorType apiError = ApiErrorMapper.fromVolleyError(volleyError);
        ApiErrorMapper.logError(TAG, apiError, volleyError);

        IMMLog.d(TAG, "[onErrorResponse] loginerror:" + volleyError.getMessage());

        // Unlike a non-200 status, a Volley failure reaches the callback through onError with the
        // mapped ApiErrorType.
        notifyError(apiError);
    }


    private void notifyError(ApiErrorType apiError) {
        if (callback != null) {
            callback.onError(ApiEndpoint.USER_LOGIN, apiError);
        }
    }

}
