/*
 * Asks the server which of a Facebook user's friends are registered, given an access token. It
 * reports through a BaseCallback rather than the SimpleCallback the other requests use. Success
 * rebuilds the container from the "registeredUsers" list, and a non-200 status goes to onFailCode
 * together with the parsed response. Volley errors are mapped to an ApiErrorType, logged, and
 * passed on with any server error body. getListener returns null, so every outcome reaches the
 * caller through callback.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.ErrorMessage;
import com.lorvira.core.models.UsersRegisteredContainer;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.List;

public class FacebookFriendsRequest extends ApiRequest {
	private static final String TAG = FacebookFriendsRequest.class.getSimpleName();
	private Context context;
	private String accessToken;
	private BaseCallback callback;

	public FacebookFriendsRequest(Context context, String accessToken,
			BaseCallback callback) {
		this.context = context;
		this.accessToken = accessToken;
		this.callback = callback;
	}

	@Override 
	public ApiEndpoint getApiType() {
		return ApiEndpoint.SOCIAL_FACEBOOK_FRIENDS;
	}

	@Override protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestGetFacebookFriends] dispatchAsync");
		// The token goes into the URL as the resource's format argument, resolved through the
		// Context given to the constructor rather than the app context.
		String url =
				context.getResources().getString(StringIds.social_facebook_friends, accessToken);
		ImmRawRequest immVolleyRequest = RequestManager.createRawRequest(Method.GET, url, this, this);
		immVolleyRequest.setRetryPolicy(new ApiRetryPolicy());
		immVolleyRequest.setPriority(Priority.IMMEDIATE);

		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override
	protected void handleResponse(NetworkResponse response, Runnable runnable) {
		BaseResponse<UsersRegisteredContainer> baseResponse =
				ResponseParser.parseResponse(response, UsersRegisteredContainer.class);
		int responseCode = baseResponse.getStatus();
		if (responseCode != 200) {
			if (callback != null) {
				callback.onFailCode(getApiType(), baseResponse, responseCode);
			}
		} else {
			if (callback != null) {
				// The body is parsed again as a User list under "registeredUsers", and a new
				// container holding that list replaces whatever the first parse put into data.
				BaseResponse<List<User>> newResponse = ResponseParser.parseListResponse(response,
						"registeredUsers", User.class);

				UsersRegisteredContainer container = new UsersRegisteredContainer();
				container.setUsers(newResponse.getData());
				baseResponse.setData(container);

				callback.onSuccess(baseResponse.getData(), getApiType(), false);
			}
		}
		runnable.run();
	}

	@Override
	protected boolean handleVolleyError(VolleyError error, Runnable runnable) {
		ApiErrorType errorType = ApiErrorMapper.fromVolleyError(error);
		ApiErrorMapper.logError(TAG, errorType, error);
		BaseResponse<ErrorMessage> errorMessage = null;
		// An error body is parsed only when the failed response carried bytes; an error without a
		// network response leaves errorMessage null.
		if (error.networkResponse != null && error.networkResponse.data != null) {
			errorMessage = ResponseParser.parseResponse(error.networkResponse, ErrorMessage.class);
		}
		// Here the runnable runs before the callback is told, while in handleResponse it runs
		// after.
		runnable.run();
		return notifyError(errorType, errorMessage);
	}

	private boolean notifyError(ApiErrorType errorType, BaseResponse<ErrorMessage> errorMessage) {
		// With no callback the error counts as not handled and false is returned.
		return callback != null ? callback.onError(getApiType(), errorMessage, errorType) : false;
	}

	@Override protected boolean shouldHandleStatus(int status) {
		return super.shouldHandleStatus(status);
	}

	@Override protected SimpleCallback<Object> getListener() {
		return null;
	}

	@Override protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}
}
