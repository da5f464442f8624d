/*
 * Fetches users through profile, match and follow requests. refreshCurrentUser reloads the current
 * user from Asap54 only when one exists. When useCache is false, fetchUserCached can first answer
 * from a local UserLookup record and then send the network request, so one call may reach the
 * listener's onSuccess twice.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.User;

public class UserSessionRequests {

    public static void refreshCurrentUser(Context context, final SimpleCallback<Object> followersResponseListener, Object data) {
        // With no current user nothing is sent and the listener is never called.
        if(Asap54.getCurrentUser() != null) {
            new UserProfileRequest(context, Asap54.getCurrentUser().getUsername(), followersResponseListener).dispatch(data);
        }
    }

    public static void fetchUserCached(Context context, String userId, boolean useCache, SimpleCallback responseListener, Object data) {

        // Without the cache flag, a locally stored user is delivered first, then the request is sent.
        if(useCache == false) {
            User user = UserLookup.findByUsername(userId);
            if(user != null) {
                // The local record is reported with endpoint USER_USERS and fromCache true, before
                // the request goes out.
                responseListener.onSuccess(
                        user,
                        ApiEndpoint.USER_USERS,
                        true);
            }

            new UserProfileRequest(context, userId, responseListener).dispatch(data);

        } else {
            // With useCache true only the network request is sent, and no local lookup happens.
            new UserProfileRequest(context, userId, responseListener).dispatch(data);
        }
    }

    public static void fetchUserByName(Context context, String username, SimpleCallback<Object> responseListener, Object data) {
        new UserMatchRequest(context, username, responseListener).setData(data);
    }

    public static void fetchUserWithId(int id, SimpleCallback<Object> responseListener, Object data) {
        new FollowingRequest(id, responseListener).setData(data);
    }

    public static void fetchUserFollowers(int id, SimpleCallback<Object> responseListener, Object data) {
        new FollowersRequest(id, responseListener).setData(data);
    }
}
