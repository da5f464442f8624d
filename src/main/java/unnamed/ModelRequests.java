/*
 * Static wrappers: each method builds one request object from its arguments and passes the
 * requester to setData. They return nothing, so results arrive only through the callback.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.models.ErrorMessage;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class ModelRequests {

	public static void saveModel(Context context, boolean shouldSave, SimpleCallback listener, Object requester){
		new GetFeaturedUsersRequest(context, listener, shouldSave).setData(requester);
	}

	public static void saveFeedModels(List<IFeedModel> t, List<Integer> follow, SimpleCallback<Object> callback, Object requester){
		// The request takes the callback first and the id list before the feed models, the reverse
		// of this method's parameter order.
		new FollowAllRequest(callback, follow, t).setData(requester);
	}

	public static void reportError(Context context, String token, BaseCallback<Object, ErrorMessage> callback, Object requester){
		// This callback is a BaseCallback with ErrorMessage as its second type, not the
		// SimpleCallback the other methods take.
		new FacebookFriendsRequest(context,token, callback).setData(requester);
	}

	public static void savePairs(Context context, List<Pair<String, String>> items,		 SimpleCallback<Object> callback, Object requester ){
		new AddressBookFriendsRequest(context, items, callback).setData(requester);
	}

	public static void saveStrings(Context context, List<String> items,
			SimpleCallback<Object> followCallback, Object requester) {
		new AddressBookInviteRequest(context, items, followCallback).setData(requester);
		
	}
}
