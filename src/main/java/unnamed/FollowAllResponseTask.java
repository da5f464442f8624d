/*
 * Completes FollowAllRequest by parsing the reply off the main thread and then applying a
 * successful follow-all on the main thread. For each feed model that is a User listed in the
 * request's ids, it marks the user followed and raises the current profile's and current user's
 * following counts by one. It stores both back in Asap54 and writes the changes to the database,
 * then notifies the request. A non-200 status goes to handleApiError instead, and the runnable
 * runs in both cases.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.sql.SQLException;

class FollowAllResponseTask extends AsyncTask<Void, Void, Void> {
	final FollowAllRequest outer;
	final NetworkResponse response;
	final Runnable runnable;
	private BaseResponse<Object> baseResponse;

	FollowAllResponseTask(FollowAllRequest outer, NetworkResponse response, Runnable runnable) {
		this.outer = outer;
		this.response = response;
		this.runnable = runnable;
	}

	@Override protected Void doInBackground(Void... params) {
		// Only the parse happens in the background; every state change below runs on the main
		// thread once it is done.
		baseResponse = ResponseParser.parseResponse(response, Object.class);
		return null;
	}

	@Override protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		int responseCode = baseResponse.getStatus();
		if (responseCode == 200) {

			Profile currentProfile = Asap54.getCurrentProfile();
			User currentUser = Asap54.getCurrentUser();

			// Only the users whose ids were sent count (the callers leave out those already
			// followed, and have already given each sent user its follower): with three listed
			// users of whom two were not followed yet, the current user's following count rises by 2.
			for (IFeedModel model : outer.feedModels) {
				if (model instanceof User && outer.ids.contains(model.getId())) {
					User user = (User) model;
					user.setFollowing(true);

					if (currentProfile != null) {
						currentProfile.setNumberFollowing(currentProfile.getNumberFollowing() + 1);
						Asap54.setCurrentProfile(currentProfile);
					}
					if (currentUser != null) {
						currentUser.setNumberFollowing(currentUser.getNumberFollowing() + 1);
						Asap54.setCurrentUser(currentUser);
					}

					// The writes happen once per matched user, so each pass saves the counts as
					// raised so far. A SQLException is printed and the loop continues with the
					// next model.
					try {
						DaoFactory.getInstance().getUserDAO().update(user);
						DaoFactory.getInstance().getProfileDAO().update(currentProfile);
						if (currentUser != null) {
							DaoFactory.getInstance().getUserDAO().update(currentUser);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			outer.onFollowAllResponse(baseResponse);
		} else {
			outer.handleApiError(null);
		}
		runnable.run();
	}
}
