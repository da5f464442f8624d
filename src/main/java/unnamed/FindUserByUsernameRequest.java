/*
 * Looks up users by username, stores each returned user in the local database and passes the list
 * to the listener. The username is URL-encoded into the user_users resource and sent as a GET, and
 * the reply is read as a list under "users".
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.sql.SQLException;
import java.util.List;

public class FindUserByUsernameRequest extends ApiRequest {
	private static final String TAG = FindUserByUsernameRequest.class.getName();
	private Context context;
	private SimpleCallback<Object> listener;
	private String username;

	public FindUserByUsernameRequest(Context context, SimpleCallback<Object> listener,
			String username) {
		this.context = context;
		this.listener = listener;
		this.username = username;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.USER_FIND_BY_USERNAME;
	}

	@Override
	protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestFeaturedUsers] dispatchAsync");
		// String.valueOf turns a null username into the text "null" before encoding, so a URL is
		// still built.
		String url = context.getResources().getString(StringIds.user_users, Uri.encode(String.valueOf(username)));
		ImmRawRequest immVolleyRequest = RequestManager.createRawRequest(Method.GET, url, this, this);

		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		BaseResponse<List<User>> userList = ResponseParser.parseListResponse(response, "users", User.class);
		// A missing parse result is treated like status 500, and any other non-200 status goes to
		// handleStatus.
		if (userList == null) {
			handleStatus(500);
		} else {
			if (userList.getStatus() != 200) {
				handleStatus(userList.getStatus());
			} else {
				// Users are stored only when a listener exists, and without one the reply is
				// dropped. A failed database write is printed and the loop moves on, so one bad
				// user stops neither the others nor the success call.
				if (listener != null) {
					for (User user : userList.getData()) {
						try {
							DaoFactory.getInstance().getUserDAO().createOrUpdate(user);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					listener.onSuccess(userList.getData(), getApiType(), false);
				}
			}
			runnable.run();
		}
	}

	@Override
	protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return FindUserByUsernameRequest.class.getName();
	}
}
