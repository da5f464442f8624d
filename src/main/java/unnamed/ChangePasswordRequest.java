/*
 * Posts the user's old and new password as a JSON object to the change-password endpoint and
 * reports the outcome through a SimpleCallback. processData builds and enqueues the request with
 * this object as both listener and error listener, and the base ApiRequest then hands the raw
 * reply to handleResponse or a failure to handleVolleyError. The Runnable is run after the
 * callback in handleResponse, but before the error is passed on in handleVolleyError.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.HashMap;

public class ChangePasswordRequest extends ApiRequest {

    private static final String TAG = ChangePasswordRequest.class.getSimpleName();

    private Context context;
	private String oldPassword;
    private String newPassword;
	private SimpleCallback<Object> callback;


	/**
	 * Only stores the inputs; nothing is sent until processData runs, and a null callback just
	 * suppresses notifications.
	 */
	public ChangePasswordRequest(Context context, String oldPassword, String newPassword,
                                        SimpleCallback<Object> callback) {
        this.context = context;
		this.oldPassword = oldPassword;
        this.newPassword = newPassword;
		this.callback = callback;
	}

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_CHANGE_PASSWORD;
    }

    @Override
    protected void processData(Object tag) {
        IMMLog.d(TAG, "[RequestChangePassword] dispatchAsync");

        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.POST,
                context.getResources().getString(StringIds.user_change_password),
                this, this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);

        // Serialized to a two-key object such as {"oldPassword":"a","newPassword":"b"}; key order
        // follows the HashMap.
        HashMap params = new HashMap<String, Object>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);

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
    protected void handleResponse(NetworkResponse response, Runnable runnable) {

		BaseResponse baseResponse = ResponseParser.parseResponse(response, EmptyResponse.class);



        // The status checked is the one inside the parsed body, not the HTTP code; anything but
        // 200, e.g. 401, goes to onFailCode with that value.
        if (baseResponse.getStatus()!=200 ) {
			if (callback!=null) {
				callback.onFailCode(getApiType(), baseResponse.getStatus());
			}
		}else {
            // OK

			if (callback != null) {
				callback.onSuccess(baseResponse.getData(), getApiType(), false);
			}
		}

		// Runs on both branches, after the callback has been notified.
		runnable.run();

    }

	@Override
	protected boolean handleVolleyError (VolleyError volleyError, Runnable runnable) {
		ApiErrorType apiError = ApiErrorMapper.fromVolleyError(volleyError);
		ApiErrorMapper.logError(TAG, apiError, volleyError);
		runnable.run();
		// A 400 reply is reported as BAD_REQUEST whatever the mapper chose; every other failure,
		// including one with no network response, keeps the mapped type.
		if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 400) {
			return handleApiError (ApiErrorType.BAD_REQUEST);

		}else {
			return handleApiError(apiError);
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
