/*
 * Static entry points that each build one account request and start it with dispatchAsync, handing
 * it the requester. fetchProfile starts two requests in one call, the profile and the search
 * history. purgeLocalData turns a database failure into a false return.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.orm.entities.SimpleWishList;

import java.sql.SQLException;

public class AccountRequests {

	public static void loginWithPassword (Context context, String username,
		String password, SimpleCallback loginResponseListener, Object requester) {
		new CredentialLoginRequest(context,
				username,
				password,
				loginResponseListener).dispatchAsync(requester);		
	}

	/**
	 * Returns true only when purgeAll finishes without SQLException. Tables emptied before the
	 * failure stay emptied, because purgeAll clears them one at a time.
	 */
	public static boolean purgeLocalData() {
		try {
			DatabasePurger.purgeAll();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void fetchProfile(Context context,
			final SimpleCallback logoutResponseListener, boolean b, Object requester) {
		
		new ProfileRequest(context, logoutResponseListener).dispatchAsync(requester);

		// The history request always gets addView true and the same requester. Its callback
		// reports every failure as handled by returning true.
		SearchResultRequests.fetchSearchHistory(context, new SimpleCallback<Object>() {
			@Override
			public void onSuccess(Object result, ApiEndpoint type,
					boolean fromCache) {
                // The result is only cast, not used.
                SimpleWishList simpleWishList = (SimpleWishList) result;
			}


			@Override
			public boolean onFailCode(ApiEndpoint type, int errorCode) {
				return true;
			}

			@Override
			public boolean onError(ApiEndpoint type, ApiErrorType error) {
				return true;
			}
		}, true, requester);
	}

	public static void loginWithFacebook(Context context, String connectFacebookToken, SimpleCallback connectFacebookCallback, Object requester) {
		new FacebookLoginRequest( context,
				connectFacebookToken, connectFacebookCallback).dispatchAsync(requester);
	}


}
