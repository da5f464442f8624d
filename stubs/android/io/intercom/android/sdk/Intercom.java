// Stand-in for the Intercom SDK's Intercom, which can't be had here: users and events go nowhere.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.Map;

public class Intercom {
    private static final Intercom client = new Intercom();

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void registerUnidentifiedUser() {
    }

    public void updateUser(Map<String, Object> attributes) {
    }

    public void reset() {
    }

    public void logEvent(String eventName, Map<String, ?> metaData) {
    }
}
