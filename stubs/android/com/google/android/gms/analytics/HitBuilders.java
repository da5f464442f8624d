// Stand-in for Google Analytics' HitBuilders, which can't be had here: builders of hits, under the names that AnalyticsTracker calls (a() builds).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> a() {
            return new HashMap<>();
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder a(String category) {
            return set("category", category);
        }

        public EventBuilder b(String action) {
            return set("action", action);
        }

        public EventBuilder c(String label) {
            return set("label", label);
        }

        public EventBuilder set(String name, String value) {
            hit.put(name, value);
            return this;
        }

        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
