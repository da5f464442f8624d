package unnamed;

import android.content.Context;

import com.lorvira.core.models.SearchResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a product to the wish list or takes it out. The local wish list changes at once, so every
 * screen shows the new state; the callback hears how the server answered.
 */
public class ProductActions {

    /**
     * origin names the screen the product was added from, for analytics.
     */
    public static void add(SearchResult result, String origin, SimpleCallback<Object> callback, Context context, String tag) {
        WishlistStore.markInWishlist(result.getId());
        AnalyticsTracker.trackEvent(AnalyticsEvent.AddToWishList, eventData(result, origin));
        SearchResultRequests.saveSearchResult(context, result, callback, tag);
    }

    public static void discover(SearchResult result, String origin, SimpleCallback<Object> callback, Context context, String tag) {
        WishlistStore.unmarkInWishlist(result.getId());
        AnalyticsTracker.trackEvent(AnalyticsEvent.RemoveFromWishList, eventData(result, origin));
        SearchResultRequests.removeSearchResult(context, result, callback, tag);
    }

    private static Map<String, String> eventData(SearchResult result, String origin) {
        Map<String, String> data = new HashMap<>();
        data.put("productId", result.getId());
        data.put("origin", origin);
        return data;
    }
}
