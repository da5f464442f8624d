/*
 * Static helpers that start feed tasks with execute. requestFeedUpdate stores a preference flag
 * and runs a SocialFeedTask; on success the task sends a feed-update local broadcast. The other
 * methods each run one task with the listener they are given.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.Post;

import java.util.List;

public class FeedRequests {

	
	public static void requestFeedUpdate() {
		DevicePrefs
				.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED", true);

		 // The listener returns its input unchanged from onResult and reports every failure as
		 // unhandled by returning false. The page size comes from the feed_size integer resource.
		 new SocialFeedTask( 		 new ResponseListener<List<Post>>() {
				
				@Override
				public void onStart(ApiEndpoint type) {
				}
				@Override
				public List<Post> onResult(List<Post> t, ApiEndpoint type) {
					return t;
				}
				
				@Override
				public void onSuccess(List<Post> t, ApiEndpoint type) {
					Intent intent = new Intent(
							"com.lorvira.core.utils.AsapBroadCast.ACTION_FEED_UPDATE");
					LocalBroadcastManager.getInstance(Asap54.getAppContext())
							.sendBroadcast(intent);
				}
				
				@Override
				public boolean onFailCode(ApiEndpoint type, int code) {
					return false;
				}
				@Override
				public boolean onError(ApiEndpoint type, ApiErrorType error) {
					return false;
				}
			}, 0,
					Asap54.getAppContext().getResources()
							.getInteger(IntegerResourceIds.feed_size),
							false, true, false, null).execute(new Void[0]);

	}
	
    public static void loadItems(final Context context, final ResponseListener listener, boolean cacheElseNetwork, final Object data){

        // The cache flag and the data object go to the task together with the listener.
        new FeaturedPostsTask(listener,cacheElseNetwork,data).execute(new Void[0]);
    }

	public static void loadPage(final Context context, final ResponseListener responseListener, final Object parent,
			final String displayName, int i) {
		// Only the listener, the integer i and displayName reach the request.
		new FetchTagPostsRequest(responseListener, i, displayName).execute(new Void[0]);
	}

	public static void loadOne(final ResponseListener listener) {

		new HomeAllPostsTask(listener).execute(new Void[0]);
	
	}

}
