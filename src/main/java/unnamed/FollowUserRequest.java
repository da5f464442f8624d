/*
 * Follows or unfollows a user through the API and, on a 200 reply, updates local follower counts,
 * persists them and notifies the rest of the app. processData picks the follow or unfollow URL
 * from the flag and queues a POST. handleResponse parses the reply on a background thread with
 * AsyncTask, then does all updates in onPostExecute on the main thread. The runnable passed to
 * handleResponse runs only after that work, on both the success and the error path.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.greenrobot.eventbus.EventBus;
import com.android.volley.DefaultRetryPolicy;

import java.sql.SQLException;

public class FollowUserRequest extends ApiRequest
{
	private static final String	TAG	= FollowUserRequest.class.getName();
	User user;
	private SimpleCallback<Object> callback;
	/**
	 * Chooses both the URL in processData and the sign of the count changes after a successful
	 * reply.
	 */
	boolean following;

	/**
	 * Request to follow or unfollow a user using the API.
	 * 
	 * @param user
	 *            the user to follow or unfollow
	 * @param callback
	 *            the result listener
	 * @param following
	 *            true to follow, false to unfollow
	 */
	public FollowUserRequest(User user, SimpleCallback<Object> callback,boolean following)
	{
		this.user = user;
		this.callback = callback;
		this.following = following;
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.SOCIAL_POST_FOLLOW_UNFOLLOW;
	}

	@Override
	protected void processData(Object tag)
	{
		IMMLog.d(TAG,"[RequestCommentPost] dispatchAsync");

		int follow_status= following ? StringIds.social_follow : StringIds.social_unfollow ;
		final String urlConstruction = Asap54.getAppContext().getResources().getString(follow_status, user.getId());
		final ImmRawRequest r = RequestManager.createRawRequest(Method.POST, urlConstruction, this, this);
		r.setRetryPolicy(new DefaultRetryPolicy());
		r.setPriority(Priority.IMMEDIATE);

		RequestManager.enqueue(r, tag);
	}

	/**
	 * Parses the response.
	 * 
	 * @param networkResponse
	 *            network response.
	 * @param runnable
	 *            work to run after the response is handled.
	 */
	@Override
	protected void handleResponse(final NetworkResponse networkResponse, final Runnable runnable)
	{
		new AsyncTask<Void, Void, Void>()
		{

			// Written in doInBackground and read in onPostExecute; AsyncTask runs the second only
			// after the first has returned.
			private BaseResponse<Object>	parsed;

			@Override
			protected Void doInBackground(Void... params)
			{
				parsed = ResponseParser.parseResponse(networkResponse, Object.class);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid)
			{
				super.onPostExecute(aVoid);
				if (parsed.getStatus() == 200)
				{
					Profile current = Asap54.getCurrentProfile();
					User currentUser = Asap54.getCurrentUser();
		            // The target user's follower count, the profile's following count and the
		            // user's following flag change only when a current profile exists. For
		            // example, following a user with 10 followers while the profile follows 5
		            // gives 11 and 6, and unfollowing gives 9 and 4.
		            if(current != null){
		            if(following){
		            	user.setNumberFollowers(user.getNumberFollowers() + 1);
		            	current.setNumberFollowing(current.getNumberFollowing() + 1);
		                }
		            else{
		            	user.setNumberFollowers(user.getNumberFollowers() - 1);
		            	current.setNumberFollowing(current.getNumberFollowing() - 1);
		                }
		            user.setFollowing(following);
		            }
					// The current user's own following count is adjusted separately, whether or
					// not a profile exists.
					if(currentUser != null){
						if(following)
							currentUser.setNumberFollowing(currentUser.getNumberFollowing() + 1);
						else
							currentUser.setNumberFollowing(currentUser.getNumberFollowing() - 1);
					}
					// A failed database write is only printed; the cache update, event, callback
					// and broadcasts below still run.
					try
					{
						 DaoFactory.getInstance().getUserDAO().update(user);
						 DaoFactory.getInstance().getProfileDAO().update(current);
						 if(currentUser != null)
						  DaoFactory.getInstance().getUserDAO().update(currentUser);
					}
					catch (SQLException e)
					{
						e.printStackTrace();
					}
					// The cache, event and broadcasts come after the database writes, so they fire
					// once the stored rows hold the new counts.
					ObjectCache.getInstance().cacheObject(user);
					ProfileUpdatedEvent profileEvent = new ProfileUpdatedEvent();
					EventBus.getDefault().post(profileEvent);
					// Called only here and only after a 200 reply, so the callback receives
					// onSuccess on this path.
					onFollowResult(parsed);
					BroadcastSender.sendBroadcast("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED", UserChangeEvent.USER_CHANGED);
					BroadcastSender.sendBroadcastWithUserId("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED",UserChangeEvent.FIND_FRIENDS_USER_CHANGED,user.getId());
					DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED", true);
				}
				else
				handleApiError((ApiErrorType)null);
				runnable.run();
			}
		}.execute();
	}

	public void onFollowResult(BaseResponse<Object> response)
	{
		if(callback != null){
			if (response.getStatus() == 200)
				callback.onSuccess(response.getData(), getApiType(), false);
			else
				callback.onError(getApiType(), null);
		}
	}

	@Override
	protected SimpleCallback<Object> getListener()
	{
		return callback;
	}

	@Override
	protected String getLogTag()
	{
		return FollowAllRequest.class.getName();
	}
}
