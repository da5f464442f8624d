/*
 * Logs in with a username and password. processData posts them as a JSON object. handleResponse
 * parses the reply into SigninNormal, saves the returned token with login type USERNAME and
 * reports to the callback. Any status other than 200, or a 200 with no data, goes to onFailCode
 * with the parsed status instead. completion runs after either branch.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SigninNormal;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends ApiRequest {
    //region FIELDS
    private static final String LOG_TAG = LoginRequest.class.getSimpleName();
    /**
     * May be null; every use in handleResponse is guarded with a null check.
     */
    private SimpleCallback<Object> callback;
    private Context context;
    private String username;
    private String password;
    //endregion

    //region Conructor
    public LoginRequest(Context ctx, String username, String password, SimpleCallback<Object> callback) {
        this.context = ctx;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }
    //endregion

    //region OVERIDE
    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_LOGIN;
    }

    @Override
    public void processData(final Object tag) {
        IMMLog.d(LOG_TAG, "[RequestLogin] dispatchAsync");
        final ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.POST,
                context.getResources().getString(StringIds.user_login),
                this,
                this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(Request.Priority.IMMEDIATE);


        // Serialised to a body such as {"username":"a","password":"b"}. A HashMap does not fix key
        // order, so the two keys may come out in either order.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("username", username);
        dataMap.put("password", password);

        ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
        String body = null;
        try {
            // On a JsonProcessingException the stack trace is printed, body stays null and is
            // passed on as is.
            body = objectMapper.writeValueAsString(dataMap);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        request.setJsonBody(body);
        RequestManager.enqueue(request, tag);
    }
    @Override
    public void handleResponse(final NetworkResponse response, final Runnable completion) {
        final BaseResponse baseResponse = ResponseParser.parseResponse(response, SigninNormal.class);
        // Success needs both status 200 and non-null data. For example, a 200 reply whose payload
        // parses to null is reported as a failure with code 200.
        if (baseResponse.getStatus() != HttpURLConnection.HTTP_OK || baseResponse.getData() == null) {
            IMMLog.d(LOG_TAG, "[onResponse] loginError:"+baseResponse.getStatus());
            if (callback != null)
            {
                callback.onFailCode(getApiType(), baseResponse.getStatus());
            }
        }
        else {
            SigninNormal sign = (SigninNormal) baseResponse.getData();
            // The token and login type are stored before the callback fires, so code reacting to
            // onSuccess can already read them.
            CredentialStore.saveToken(sign.getToken());
            CredentialStore.saveLoginType(LoginType.USERNAME);
            if (callback != null)
            {
                // Success carries no payload; the result lives only in CredentialStore.
                callback.onSuccess(null, ApiEndpoint.USER_LOGIN, false);
            }
        }
        completion.run();
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }
    //endregion








}
