/*
 * Fetches the featured users, caches each in the local database and hands the list to the
 * listener. The reply is read as a list under "users", and the runnable runs on every path.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.sql.SQLException;
import java.util.List;

public class GetFeaturedUsersRequest extends ApiRequest {
	private Context context;
	private SimpleCallback<Object> listener;
	private boolean forceRefresh;

	public GetFeaturedUsersRequest(Context context, SimpleCallback<Object> listener,
			boolean forceRefresh) {
		this.context = context;
		this.listener = listener;
		this.forceRefresh = forceRefresh;
	}

	@Override public ApiEndpoint getApiType() {
		return ApiEndpoint.USER_GET_FEATURED_USERS;
	}

	@Override protected void processData(Object tag) {
		IMMLog.d(getLogTag(), "[RequestFeaturedUsers] dispatchAsync");

		// forceRefresh fills the resource's argument with the text "true" or "false".
		String url =
				Asap54.getAppContext().getResources().getString(StringIds.user_get_featured_users,
						String.valueOf(forceRefresh));
		
		
		ImmRawRequest immVolleyRequest = RequestManager.createRawRequest(Method.GET, url, this, this);
		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		BaseResponse<List<User>> users = ResponseParser.parseListResponse(response,
				"users", User.class);

		// A null parse result counts as status 500; that case and any non-200 status go to
		// handleStatus, and the listener is not called.
		if(users == null || users.getStatus() != 200){
			handleStatus(users == null ? 500 : users.getStatus());
		}else{
		// Caching happens only when a listener exists. A failed write is printed and the remaining
		// users are still saved before onSuccess.
		if (listener != null) {
			for (User user : users.getData()) {
				try {
					DaoFactory.getInstance().getUserDAO().createOrUpdate(user);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			listener.onSuccess(users.getData(), getApiType(), false);
		}
		}
		runnable.run();
	}

	@Override protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return GetFeaturedUsersRequest.class.getName();
	}
}
