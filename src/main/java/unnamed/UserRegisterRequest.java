/*
 * Registers a new account with email, password and gender. On success it stores the credentials
 * and the login type, then tells the callback. dispatch posts the three values as a JSON object.
 * onResponse treats a null parse result as failure code 0, and a non-200 status or missing data as
 * onFailCode with the body status. A success saves the email, the password and the returned token,
 * records LoginType.USERNAME and passes the token to onSuccess. Transport errors go through
 * onErrorResponse, where an HTTP 409 reply is reported as USERNAME_OR_EMAIL_ALREADY_REGISTERED.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SigninNormal;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

public class UserRegisterRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

	private static final String TAG = UserRegisterRequest.class.getSimpleName();

	private Context context;

	private String password, email, gender;

	private SimpleCallback<Object> callback;

	public UserRegisterRequest(Context context, String password, String email, String gender, SimpleCallback<Object> callback) {
		this.context = context;
		this.password = password;
		this.email = email;
		this.gender = gender;
		this.callback = callback;
	}

	public void dispatch(Object tag) {
		IMMLog.d(TAG, "[RequestRegister] dispatchAsync");

		ImmRawRequest req = RequestManager.createRawRequest(Request.Method.POST, context
				.getResources().getString(StringIds.user_register), this, this);
		req.setRetryPolicy(new ApiRetryPolicy());
		req.setPriority(Request.Priority.IMMEDIATE);

		// Jackson's ObjectNode builds the body, so quotes or backslashes in any of the three
		// values are escaped rather than breaking the JSON.
		ObjectNode objectNode = JsonNodeFactory.instance.objectNode();
		objectNode.put("password", password);
		objectNode.put("email", email);
		objectNode.put("gender", gender);
		req.setJsonBody(objectNode.toString());

		RequestManager.enqueue(req, tag);
	}

	@Override
	public void onResponse(NetworkResponse response) {
		SigninNormal resp = null;
		BaseResponse<SigninNormal> signinNormalBaseResponse = ResponseParser.parseResponse(response, SigninNormal.class);
		if (signinNormalBaseResponse != null) {
			resp = signinNormalBaseResponse.getData();
			// Both checks are needed because a 200 reply without data would leave no token to
			// save. In that case onFailCode receives 200.
			if (signinNormalBaseResponse.getStatus() != HttpStatus.SC_OK || resp == null) {
				if (callback != null) {
					callback.onFailCode(ApiEndpoint.USER_REGISTER, signinNormalBaseResponse.getStatus());
				}
			}
			else {
				// Save user credentials
				CredentialStore.saveCredentials(email, password, resp.getToken());

				// Save login type
				CredentialStore.saveLoginType(LoginType.USERNAME);

				if (callback != null) {
					callback.onSuccess(resp.getToken(), ApiEndpoint.USER_REGISTER, false);
				}
			}
		} else if (callback != null) {
			// 0 marks a body that could not be parsed at all, kept apart from real HTTP status
			// codes.
			callback.onFailCode(ApiEndpoint.USER_REGISTER, 0);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		ApiErrorType errorType = ApiErrorMapper.fromVolleyError(error);
		ApiErrorMapper.logError(TAG, errorType, error);

		// Volley leaves networkResponse null when no HTTP reply arrived, for example on a timeout
		// or with no connection. -1 is passed then, so it can never match 409.
		if (error.networkResponse != null) {
			int statusCode = error.networkResponse.statusCode;
			handleError(errorType, statusCode);
		} else {
			handleError(errorType, -1);
		}

	}

	private void handleError(ApiErrorType errorType, int statusCode) {
		if (callback != null) {
			// Example: a 409 reply reaches the callback as USERNAME_OR_EMAIL_ALREADY_REGISTERED
			// whatever type the mapper chose. Any other code, such as 500 or -1, keeps the mapped
			// type.
			if (statusCode == 409) {
				errorType = ApiErrorType.USERNAME_OR_EMAIL_ALREADY_REGISTERED;
				callback.onError(ApiEndpoint.USER_REGISTER, errorType);
			} else {
				callback.onError(ApiEndpoint.USER_REGISTER, errorType);
			}
		}
	}
}
