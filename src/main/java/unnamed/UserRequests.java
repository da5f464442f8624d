/*
 * Static wrappers that each build one request from the context, the callback and an optional id or
 * id list, then pass the requester to setData.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class UserRequests {

    public static void fetchUser(final Context context, SimpleCallback callback, Object data){
        new InboxRequest(context, callback).setData(data);
    }

    public static void fetchUserById(final Context context, SimpleCallback followersResponseListener, int userId, Object data){
        // The id is passed after the callback, the same position it has in this method's
        // parameters.
        new DeclareMessageAsReadRequest(context, followersResponseListener, userId).setData(data);
    }

    public static void fetchUserList(final Context context, SimpleCallback responseListener, Object data){
        new GetNewMessagesCountRequest(context, responseListener).setData(data);
    }

	public static void fetchUsersByIds(Context context, final SimpleCallback responseListener, List<Integer> idsToDelete, Object data) {
		// The id list is passed to the request as given.
		new DeclareAllMessagesAsSeenRequest(
				context, responseListener, idsToDelete ).setData(data);
		
	}
	
}
