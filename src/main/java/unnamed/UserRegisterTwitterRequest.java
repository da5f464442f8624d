/*
 * Registers an account from a Twitter OAuth token pair. On success it saves the returned token and
 * the TWITTER login type, then notifies an optional callback. dispatch formats the token key and
 * secret into the endpoint string resource. It also sends the whole SigninTwitter object,
 * serialized by Gson, as the JSON body. onResponse calls onFailCode for a non-200 status or
 * missing data. onErrorResponse maps the Volley error, and an HTTP 409 reply becomes
 * USERNAME_OR_EMAIL_ALREADY_REGISTERED before reaching the callback.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SigninNormal;
import com.lorvira.core.models.SigninTwitter;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;
import com.google.gson.GsonBuilder;

public class UserRegisterTwitterRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

	private static final String TAG = UserRegisterTwitterRequest.class.getSimpleName();

	private Context context;

	private SigninTwitter twitterToken;

	private SimpleCallback<Object> callback;

	public UserRegisterTwitterRequest(Context context, SigninTwitter twitterToken, SimpleCallback<Object> callback) {
		this.context = context;
		this.twitterToken = twitterToken;
		this.callback = callback;
	}

	public void dispatch(Object tag) {
		IMMLog.d(TAG, "[RequestRegisterTwitter] dispatchAsync");

		ImmRawRequest req = RequestManager.createRawRequest(Request.Method.POST, context.getResources().getString(StringIds.user_register_twitter,
				twitterToken.getOauthTokenKey(), twitterToken.getOauthTokenSecret()), this, this);
		req.setRetryPolicy(new ApiRetryPolicy());
		req.setPriority(Request.Priority.IMMEDIATE);
		// By default Gson names the JSON fields after SigninTwitter's Java fields, so renaming a
		// field changes the body.
		req.setJsonBody(new GsonBuilder().create().toJson(twitterToken));
		RequestManager.enqueue(req, tag);
	}

	@Override
	public void onResponse(NetworkResponse response) {
		SigninNormal resp = null;
		BaseResponse<SigninNormal> signinNormalBaseResponse = ResponseParser.parseResponse(response, SigninNormal.class);
		resp = signinNormalBaseResponse.getData();

		// A 200 reply with no data still counts as failure, and onFailCode then receives 200.
		if (signinNormalBaseResponse.getStatus() != HttpStatus.SC_OK || resp == null) {
			if (callback != null) {
				callback.onFailCode(ApiEndpoint.USER_REGISTER_TWITTER, signinNormalBaseResponse.getStatus());
			}
		} else {

			// Save user token
			CredentialStore.saveToken(resp.getToken());

			// Save login type
			CredentialStore.saveLoginType(LoginType.TWITTER);

			// The callback gets the same token stored just above. No email or password is saved,
			// since this request carries none.
			if (callback != null) {
				callback.onSuccess(resp.getToken(), ApiEndpoint.USER_REGISTER_TWITTER, false);
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		ApiErrorType errorType = ApiErrorMapper.fromVolleyError(error);
		ApiErrorMapper.logError(TAG, errorType, error);

		// -1 is passed when no HTTP reply arrived, so it never equals 409.
		if (error.networkResponse != null) {
			int statusCode = error.networkResponse.statusCode;
			handleError(errorType, statusCode);
		} else {
			handleError(errorType, -1);
		}
	}

	private void handleError(ApiErrorType errorType, int statusCode) {
		if (callback != null) {
			// Any other code keeps the type the mapper chose.
			if (statusCode == 409) {
				errorType = ApiErrorType.USERNAME_OR_EMAIL_ALREADY_REGISTERED;
				callback.onError(ApiEndpoint.USER_REGISTER_TWITTER, errorType);
			} else {
				callback.onError(ApiEndpoint.USER_REGISTER_TWITTER, errorType);
			}
		}
	}
}
