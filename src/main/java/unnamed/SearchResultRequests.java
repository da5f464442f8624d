/*
 * Static wrappers around wish-list requests. Each builds one request from the context, the
 * callback and its extra argument, then passes the requester object to setData.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.models.SearchResult;

public class SearchResultRequests {

    public static void fetchFeatured(final Context context, final SimpleCallback<Object> callback, Object data) {
        new WishListRequest(context, callback).setData(data);
    }

    /**
     * addView is passed through unchanged. AccountRequests.fetchProfile calls this with true.
     */
    public static void fetchSearchHistory(final Context context, final SimpleCallback<Object> followersResponseListener, final boolean addView, Object data) {
        // Because the callback is typed SimpleCallback<Object>, the anonymous callback in
        // AccountRequests.fetchProfile can be passed here and cast the result itself.
        new WishListIdsRequest(context, followersResponseListener, addView).setData(data);
    }

    public static void saveSearchResult(final Context context, final SearchResult postJobDelete, final SimpleCallback<Object> followersResponseListener, Object data) {
        // The SearchResult is handed to the request as given; saving and removing differ only in
        // the request class built.
        new AddWishListItemRequest(context, postJobDelete, followersResponseListener).setData(data);
    }

    public static void removeSearchResult(Context context, SearchResult postJobDelete, SimpleCallback<Object> followersResponseListener, Object data) {
        new RemoveWishListItemRequest(context, postJobDelete, followersResponseListener).setData(data);
    }
}
