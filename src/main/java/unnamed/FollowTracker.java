/*
 * Reports a follow or unfollow to analytics. Only follows carry the user id, under followeeId,
 * while unfollows send the bare UnFollowUser event.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FollowTracker {
    public static void trackFollow(boolean follow, int userId) {
        if (follow) {
            Map<String, String> params = new HashMap<>();
            params.put("followeeId", String.valueOf(userId));
            AnalyticsTracker.trackEvent(AnalyticsEvent.Follow, params);
        } else {
            AnalyticsTracker.trackEvent(AnalyticsEvent.UnFollowUser);
        }
    }
}
