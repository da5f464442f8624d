/*
 * Asks the server to send a password reset for one email address. The address is formatted into a
 * GET URL through the Context given to the constructor, and the request is enqueued at immediate
 * priority with no custom retry policy. The reply is reduced to its status code.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class ResetPasswordRequest extends ApiRequest {
	private static final String TAG = ResetPasswordRequest.class.getSimpleName();
	private Context context;
	private SimpleCallback<Object> listener;
	private String email;

	public ResetPasswordRequest(Context context, String email,
			SimpleCallback<Object> listener) {
		this.context = context;
		this.email = email;
		this.listener = listener;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.USER_REQUEST_RESET_PASSWORD;
	}

	@Override protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestResetPassword] dispatchAsync");
		// The email is placed into the resource's format argument as given, with no encoding step
		// here.
		String url = context.getResources().getString(StringIds.user_reset_password_email, email);

		ImmRawRequest immVolleyRequest =
				RequestManager.createRawRequest(Method.GET, url, this, this);
		immVolleyRequest.setPriority(Priority.IMMEDIATE);
		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override
	protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		BaseResponse<Object> baseResponse = ResponseParser.parseResponse(response, Object.class);
		int responseCode = baseResponse.getStatus();
		// Non-200 codes are logged and passed to onFailCode. On 200, onSuccess gets null, so
		// callers learn only that the request succeeded. The runnable runs after the listener on
		// both paths.
		if (responseCode != 200) {
			IMMLog.d(TAG, "[onResponse] requestresetpassworderror:" + responseCode);
			if (listener != null) {
				listener.onFailCode(getApiType(), responseCode);
			}
		} else {
			if (listener != null) {
				listener.onSuccess(null, getApiType(), false);
			}
		}
		runnable.run();
	}

}
