/*
 * Fetches one user's profile, stores it locally and reports to an optional callback, implementing
 * Volley's listener interfaces directly. dispatch sends a GET request with the user id formatted
 * into the URL, using this object as both listeners. onResponse sends a non-200 body status, or -1
 * after a database failure, to onFailCode. Otherwise it saves the user with createOrUpdate, passes
 * it to onSuccess and sends a data-changed broadcast. onErrorResponse maps transport errors to an
 * ApiErrorType, logs them and forwards them.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.apache.http.HttpStatus;

import java.sql.SQLException;

public class UserProfileRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

	private static final String TAG = UserProfileRequest.class.getName();

	private Context context;

	private String userId;

	private SimpleCallback<Object> callback;

	public UserProfileRequest(Context context, String userId, SimpleCallback<Object> callback) {
		this.context = context;
		this.callback = callback;
		this.userId = userId;
	}

	public void dispatch(Object tag) {
		IMMLog.d(TAG, "[RequestProfile] dispatchAsync");

		ImmRawRequest r = RequestManager.createRawRequest(ImmRawRequest.Method.GET, context.getResources().getString(StringIds.user_get_user, userId), this, this);
		RequestManager.enqueue(r, tag);
	}

	@Override
	public void onResponse(NetworkResponse response) {
		BaseResponse<User> r = ResponseParser.parseResponse(response, User.class);
		if (r.getStatus() != HttpStatus.SC_OK) {
			notifyStatusError(r.getStatus());
		} else {
			try {
				// A 200 reply with no user skips the save but still reaches onSuccess with null
				// data.
				if (r.getData() != null) {
					User user = r.getData();
					DaoFactory.getInstance().getUserDAO().createOrUpdate(r.getData());
				}
			} catch (SQLException e) {
				notifyStatusError(-1);
				e.printStackTrace();
				return;
			}
			if (callback != null) {
				callback.onSuccess(r.getData(), ApiEndpoint.USER_USERS, false);
				// As in UserMatchRequest, the broadcast is tied to a callback being set.
				BroadcastSender.sendBroadcast("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED", UserChangeEvent.USER_CHANGED);
			}
		}
	}

	/**
	 * Both a non-200 status and the -1 database case are reported under USER_USERS through
	 * onFailCode.
	 */
	private void notifyStatusError(int statusCode) {
		if (callback != null) {
			callback.onFailCode(ApiEndpoint.USER_USERS, statusCode);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		ApiErrorType errorType = ApiErrorMapper.fromVolleyError(error);
		ApiErrorMapper.logError(TAG, errorType, error);
		notifyError(errorType);
	}

	private void notifyError(ApiErrorType errorType) {
		if (callback != null) {
			callback.onError(ApiEndpoint.USER_USERS, errorType);
		}
	}
}
