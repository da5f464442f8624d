// Stand-in for the Adjust SDK's Adjust, which can't be had here: sessions and events go nowhere.
package com.adjust.sdk;

public class Adjust {
    public static void onResume() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
