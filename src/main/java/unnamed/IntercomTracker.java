/*
 * Sends user identity and events to the Intercom SDK through static calls. init must run first,
 * because it sets initialized, and the three event methods check that flag. identifyUser and
 * logoutUser check only the app's intercomEnabled flag. identifyUser registers the current profile
 * and then pushes its attributes, and logoutUser resets the client to an anonymous user.
 */
package unnamed;

import com.lorvira.android.Asap54App;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.Profile;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public class IntercomTracker {
    /**
     * Set only by init, and only when Intercom is enabled; while it is false, every event call is
     * dropped.
     */
    protected static boolean initialized = false;

	public static void init() {
        if(Asap54App.intercomEnabled) {
            Intercom.initialize(Asap54.getInstance(), "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
            initialized = true;
        }
	}
	public static void identifyUser(){
        if(Asap54App.intercomEnabled) {
            Profile profile = Asap54.getCurrentProfile();
            // When there is no current profile, nothing is registered or updated.
            if (profile != null) {
                // The profile id, as a string, becomes the Intercom user id, and the attribute map
                // below is sent after registration.
                Intercom.client().registerIdentifiedUser(new Registration().withUserId(String.valueOf(profile.getId())));
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name",profile.getName());
                map.put("email",profile.getEmail());
                map.put("followers",profile.getNumberFollowers());
                map.put("followees",profile.getNumberFollowing());
                map.put("gender",profile.getGender());
                map.put("totalAsaps",profile.getTotalSearches());
                map.put("os","Android");
                map.put("locale",profile.getLocation());

                Intercom.client().updateUser(map);
            }
        }
	}
    public static void logoutUser(){
        if(Asap54App.intercomEnabled) {
            Intercom.client().reset();
            Intercom.client().registerUnidentifiedUser();
        }
    }
    public static void logEvent2(String event) {
        if (initialized) {
            // The event properties are whatever AnalyticsTracker.addLocationParams returns for an
            // empty map.
            Map<String, ? extends Object> props = AnalyticsTracker.addLocationParams(new HashMap<String, String>());
            Intercom.client().logEvent(event, props);
        }
    }

    public static void trackEvent(String event) {
        if (initialized) {
            Map<String, ? extends Object> props = AnalyticsTracker.addLocationParams(new HashMap<String, String>());
            Intercom.client().logEvent(event, props);
        }
    }

    public static void logEventWithProps(String event, boolean isAppsFlyerOnly, Map<String, ? extends Object> props) {
       if (initialized) {
            // props are passed to Intercom as given, with no location parameters added.
            Intercom.client().logEvent(event, props);
        }
    }


}
