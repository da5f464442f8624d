// Stand-in for Google Analytics' Tracker, which can't be had here: a no-op under the names that AnalyticsTracker calls.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    /**
     * A tracker option switched on or off.
     */
    public void a(boolean enabled) {
    }

    /**
     * The screen name for the hits that follow.
     */
    public void a(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
