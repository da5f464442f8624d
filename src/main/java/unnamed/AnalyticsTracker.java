/*
 * Fans each tracked screen or event out to several channels: Google Analytics hits, Adjust events,
 * Facebook app events, Intercom and a request to an event server. The public trackEvent and
 * trackTiming methods do nothing unless Asap54App.trackingEnabled is set. When it is set, they
 * look up a per-provider token in the AnalyticsEventNames tables. A provider whose flag is off, or
 * that has no table entry, gets null and is skipped. The Google methods also make the Intercom and
 * server calls, and Facebook calls for screens and events, so those run only when a Google
 * Analytics label exists. The shared Tracker is created lazily and kept in a static field.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.lorvira.android.Asap54App;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.android.fragments.dashboard.discover.NewDiscoverMainFragment;
import com.lorvira.android.fragments.dashboard.more.WishListFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.android.fragments.imagesearch.ImageSearchResultsFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.Asap54;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Sends screen and event tracking to Google Analytics, Adjust, Facebook and the event server.
 */
public class AnalyticsTracker {
    /**
     * Created once by initTracker and then shared by every Google send.
     */
    private static Tracker tracker;
    private static String latitudeKey = "latitude";
    private static String longitudeKey = "longitude";

    /**
     * Synchronized so that concurrent first calls build only one tracker; later calls see the
     * non-null field and return.
     */
    private static synchronized void initTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(Asap54.getAppContext());
            analytics.getLogger().setLogLevel(0);
            tracker = analytics.newTracker("UA-XXXXXXXX-X");
            tracker.a(true);
        }
    }

    /**
     * Track a screen event
     *
     * @param fragmentName The screen name (i.e. "post-myfeed") looked up in the tracking tables
     */
    public static void trackEvent(String fragmentName) {
        // Screen names are looked up in the fragment table rather than the event table;
        // getScreenName shows how fragments map to these names.
        if (Asap54App.trackingEnabled) {
            sendGoogleScreen(fragmentName);
            sendAdjustScreenEvent(fragmentName);
        }
    }

    /**
     * Track a regular event
     *
     * @param event One of the {@link AnalyticsEvent}
     */
    public static void trackEvent(AnalyticsEvent event) {
        if (Asap54App.trackingEnabled) {
            // Without extras no location is added, and Adjust gets at most the userId parameter.
            sendGoogleEvent(event, null, false);
            sendAdjustEvent(event, null, false);

        }
    }

    /**
     * ignoreUserId keeps the profile id out of the Google hit and the Adjust parameters, but
     * addDeviceParams still puts it into the server event.
     */
    public static void trackEvent(AnalyticsEvent event, boolean ignoreUserId) {
        if (Asap54App.trackingEnabled) {
            sendGoogleEvent(event, null, ignoreUserId);
            sendAdjustEvent(event, null, ignoreUserId);

        }

    }


    /**
     * The caller's map is changed in place: location keys are added here, and the sends below add
     * more keys to it.
     */
    public static void trackEvent(AnalyticsEvent event, Map<String, String> extraData) {
        if (Asap54App.trackingEnabled) {
            if (extraData == null) {
                extraData = new HashMap<>();
            }
            extraData = addLocationParams(extraData);
            // Google runs first, and when it finds a label addDeviceParams writes device fields
            // into this same map, so the Adjust call that follows sends them as callback
            // parameters too.
            sendGoogleEvent(event, extraData, false);
            sendAdjustEvent(event, extraData, false);
        }
    }

    public static void trackTiming(AnalyticsEvent event, long ms) {

        if (Asap54App.trackingEnabled) {
            // Milliseconds become fractional seconds, e.g. 1500 ms gives "1.5".
            double sec = ms / 1000.0;
            Map<String, String> extraData = new HashMap<>();
            extraData.put("elapsedTime", String.valueOf(sec));

            // sendGoogleTiming has no ignoreUserId flag, so a profile id other than -1 is always
            // attached.
            sendGoogleTiming(event, String.valueOf(sec));
            sendAdjustEvent(event, extraData, false);
        }
    }


    /**
     * Adjust screen events carry only a userId parameter, added when the stored profile id is not
     * -1.
     */
    private static void sendAdjustScreenEvent(String fragmentName) {
        String eventToken = getAdjustToken(fragmentName, AnalyticsProvider.ADJUST);
        if (eventToken != null) {
            Map<String, String> extras = new HashMap<>();
            if (CredentialStore.getProfileId() != -1)
                extras.put("userId", String.valueOf(CredentialStore.getProfileId()));

            AdjustEvent event = new AdjustEvent(eventToken);
            if (extras != null) {
                // Iterates over a copy, so removing entries never changes extras.
                Iterator<Map.Entry<String, String>> entries = new HashMap<>(extras).entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    event.addCallbackParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    entries.remove();
                }
            }
            Adjust.trackEvent(event);

            fragmentName.split("\\.");
        }
    }

    private static void sendAdjustEvent(AnalyticsEvent analyticsEvent, Map<String, String> extras, boolean ignoreUserId) {
        String eventToken = getEventToken(analyticsEvent, AnalyticsProvider.ADJUST);
        if (eventToken != null) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            // This also puts userId into the caller's map, because extras is replaced only when it
            // is null.
            if (CredentialStore.getProfileId() != -1 && !ignoreUserId)
                extras.put("userId", String.valueOf(CredentialStore.getProfileId()));

            AdjustEvent event = new AdjustEvent(eventToken);
            if (extras != null) {
                Iterator<Map.Entry<String, String>> entries = new HashMap<>(extras).entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    // String.valueOf turns a null value, such as a missing location, into the text
                    // "null".
                    event.addCallbackParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    entries.remove();
                }
            }
            Adjust.trackEvent(event);

        }
    }

    private static void sendGoogleScreen(String fragmentName) {
        initTracker();
        tracker.a((String) null);

        // The fragment table is read in the Google Analytics column; a null label skips every send
        // in this method.
        String viewLabel = getAdjustToken(fragmentName, AnalyticsProvider.GOOGLE_ANALYTICS);
        // Location keys are built before the label check and end up in the server event's query
        // string.
        Map addValue = addLocationParams(new HashMap());
        String addValueAsString = (String) addValue.values().toArray()[0];

        if (viewLabel != null) {
            tracker.a(viewLabel);

            // Build and send a screen view
            tracker.send(new HitBuilders.AppViewBuilder().a());


            //track with facebook analytics
            logScreenFb(viewLabel);

            //track with intercom
            logScreenIntercom(viewLabel);

            //track server side
            sendServerEvent(buildQueryString(addDeviceParams(addValue, viewLabel)));
        }
    }

    private static void sendGoogleEvent(AnalyticsEvent analyticsEvent, Map<String, String> extras, boolean ignoreUserId) {
        initTracker();
        tracker.a((String) null);
        // The event table is read in the Google Analytics column; null skips every send below.
        String viewLabel = getEventToken(analyticsEvent, AnalyticsProvider.GOOGLE_ANALYTICS);

        String userId = null;
        if (CredentialStore.getProfileId() != -1 && !ignoreUserId)
            userId = String.valueOf(CredentialStore.getProfileId());

        if (viewLabel != null) {
            tracker.send(
                    new HitBuilders.EventBuilder()
                            .a(viewLabel)
                            .b(viewLabel)
                            .c(userId)
                            .a());

            //track with facebook analytics
            Bundle bundle = new Bundle();

            // With null extras the Facebook bundle stays empty and Intercom receives null.
            if (extras != null) {
                // Copies extras before draining it, so the original map still holds every entry
                // for the Intercom and server calls below.
                Iterator<Map.Entry<String, String>> entries = new HashMap<>(extras).entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    bundle.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    entries.remove();
                }
            }

            if (viewLabel != null) {
                logEventFb(viewLabel, bundle);

                //track with intercom
                logEventIntercom(viewLabel, extras);

                //track server side
                sendServerEvent(buildQueryString(addDeviceParams(extras, viewLabel)));
            }


        }
    }

    private static void sendServerEvent(String extraParams) {

        // The callbacks do nothing with the outcome, so a failed delivery is neither reported nor
        // handled here.
        EventSender.send(Asap54App.getAppContext(), new SimpleCallback() {
            @Override
            public void onSuccess(Object object, ApiEndpoint endPoint, boolean cached) {
            }

            @Override
            public boolean onFailCode(ApiEndpoint endPoint, int errorCode) {
                return false;
            }

            @Override
            public boolean onError(ApiEndpoint apiEndPoint, ApiErrorType errorType) {
                return false;
            }
        }, "https://events.shop.example/ats-adjust-events/Events" + extraParams, "");
    }

    /**
     * Uses the same event-table lookup as sendGoogleEvent; a null label skips the hit, Intercom
     * and the server call.
     */
    private static void sendGoogleTiming(AnalyticsEvent analyticsEvent, String seconds) {
        initTracker();
        tracker.a((String) null);
        String viewLabel = getEventToken(analyticsEvent, AnalyticsProvider.GOOGLE_ANALYTICS);

        String userId = null;
        if (CredentialStore.getProfileId() != -1)
            userId = String.valueOf(CredentialStore.getProfileId());

        if (viewLabel != null) {
            tracker.send(
                    new HitBuilders.EventBuilder()
                            .a(viewLabel)
                            .set("interval", seconds)
                            .c(userId)
                            .a());
            // Timing events go to Intercom without properties and are not sent to Facebook.
            logEventIntercom(viewLabel);

            //track server side
            sendServerEvent(buildQueryString(addDeviceParams(null, viewLabel)));
        }
    }

    private static void logScreenFb(String viewLabel) {
        // A new Facebook logger is created on each call, bound to the application context.
        AppEventsLogger logger = AppEventsLogger.newLogger(Asap54.getAppContext());
        logger.logEvent(viewLabel);
    }

    private static void logScreenIntercom(String viewLabel) {
        IntercomTracker.logEvent2(viewLabel);
    }


    private static void logEventFb(String viewLabel, Bundle params) {
        AppEventsLogger logger = AppEventsLogger.newLogger(Asap54.getAppContext());
        logger.logEvent(viewLabel, params);
    }


    private static void logEventIntercom(String viewLabel, Map map) {
        IntercomTracker.logEventWithProps(viewLabel, true, map);
    }

    private static void logEventIntercom(String viewLabel) {
        IntercomTracker.trackEvent(viewLabel);
    }

    /**
     * Despite its name, serves any provider from the fragment table. It returns null when the
     * provider's default flag is off or the name has no row. Otherwise it returns the row entry at
     * the provider's ordinal, which may itself be null.
     */
    private static String getAdjustToken(String fragmentName, AnalyticsProvider ats) {
        String result = null;
        if (AnalyticsEventNames.defaultFlags[ats.ordinal()]) {
            if (AnalyticsEventNames.fragmentTrackingInfo.get(fragmentName) != null) {
                result = AnalyticsEventNames.fragmentTrackingInfo.get(fragmentName)[ats.ordinal()];
            }
        }
        return result;
    }


    /**
     * Same lookup as getAdjustToken, but in the event table keyed by AnalyticsEvent.
     */
    private static String getEventToken(AnalyticsEvent analyticsEvent, AnalyticsProvider ats) {
        String result = null;
        if (AnalyticsEventNames.defaultFlags[ats.ordinal()]) {
            if (AnalyticsEventNames.eventTrackingInfo.get(analyticsEvent) != null) {
                result = AnalyticsEventNames.eventTrackingInfo.get(analyticsEvent)[ats.ordinal()];
            }
        }
        return result;
    }


    /**
     * Changes and returns the given map. With no last location both keys are still present with
     * null values, which buildQueryString sends as empty values.
     */
    public static Map addLocationParams(Map<String, String> extras) {
        if (Asap54App.getLastLocation() != null) {
            extras.put(latitudeKey, formatCoordinate(Asap54App.getLastLocation().getLatitude()));
            extras.put(longitudeKey, formatCoordinate(Asap54App.getLastLocation().getLongitude()));
        } else {
            extras.put(latitudeKey, null);
            extras.put(longitudeKey, null);
        }
        return extras;
    }

    /**
     * new BigDecimal(double) holds the exact binary value, and rounding it to five decimals gives
     * a plain string, e.g. 12.345678 gives "12.34568" and 3.0 gives "3.00000".
     */
    public static String formatCoordinate(double coordinate) {
        BigDecimal bd = new BigDecimal(coordinate);
        bd = bd.setScale(5, RoundingMode.HALF_EVEN);
        return bd.toString();
    }

    /**
     * Compares exact class names, so a subclass of a listed fragment gets null, as does any
     * fragment not listed.
     */
    public static String getScreenName(BaseFragment fragment) {
        String fragmentClassName = fragment.getClass().getName();
        String screenName = null;
        if (fragmentClassName.equals(FeaturedPostFragment.class.getName())) {
            screenName = "post-discover";
        } else if (fragmentClassName.equals(MyFeedFragment.class.getName())) {
            screenName = "post-myfeed";
        } else if (fragmentClassName.equals(UserProfileFragment.class.getName())) {
            UserProfileFragment userProfileFragment = (UserProfileFragment) fragment;
            // A profile screen counts as the user's own only when its user is set and that user's
            // id equals the current profile's id; a null user counts as another user's profile.
            if (userProfileFragment.getUser() != null &&
                    userProfileFragment.getUser().getId() ==
                            Asap54.getCurrentProfile().getId()) {
                screenName = "post-myprofile";
            } else {
                screenName = "post-userprofile";
            }
        } else if (fragmentClassName.equals(NewDiscoverMainFragment.class.getName())) {
            screenName = "product-discover";
        } else if (fragmentClassName.equals(WishListFragment.class.getName())) {
            screenName = "product-wishlist";
        } else if (fragmentClassName.equals(ImageSearchResultsFragment.class.getName())) {
            // A non-empty pending search key marks keyword search results; a null or empty key
            // marks an image search.
            if (SearchScreenState.getPendingKey() == null ||
                    SearchScreenState.getPendingKey().isEmpty()) {
                screenName = "product-imagesearch";
            } else {
                screenName = "product-keywordsearch";
            }
        }

        return screenName;
    }

    /**
     * Keys are written as they are and values are URL-encoded as UTF-8, with "&" after every pair.
     * For example, {q: "a b"} gives "?q=a+b&", an empty map gives "", and a null value gives "q="
     * with nothing after it.
     */
    private static String buildQueryString(Map<String, String> parameters) {
        StringBuilder sb = new StringBuilder();
        if (parameters.size() > 0) {
            sb.append("?");
        }
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            if (entry.getValue() != null) {
                try {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
            }
            sb.append("&");
        }
        return sb.toString();
    }


    /**
     * Writes the server event fields into the given map, or into a new one when it is null, and
     * returns it. These puts overwrite keys of the same name, so userId is always the stored
     * profile id, -1 included.
     */
    private static Map<String, String> addDeviceParams(Map<String, String> map, String viewLabel) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Spaces are removed from the label for the type field, e.g. "Share Product" becomes
        // "ShareProduct".
        String eventName = viewLabel.replace(" ", "");

        // Unix time in whole seconds.
        String date = String.valueOf(System.currentTimeMillis() / 1000L);
        Context context = Asap54App.getAppContext();
        String country = Locale.getDefault().getCountry();

        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String ipAddress = getIpAddress();

        map.put("deviceName", getDeviceName());
        map.put("osVersion", getOsVersion());
        map.put("country", country);
        map.put("osName", "Android");
        map.put("eventDate", date);

        map.put("type", eventName);//GA event token

        map.put("deviceId", deviceId);
        map.put("userId", String.valueOf(CredentialStore.getProfileId()));
        map.put("ip", ipAddress);
        return map;
    }


    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it, matched
        // case-sensitively: maker "M" with model "M 5" gives "M 5", and with model "5" gives "M 5"
        // as well.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }


    private static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        // API level followed by the release string in parentheses, e.g. 23 and "6.0" give
        // "23(6.0)".
        return Build.VERSION.SDK_INT + "(" + version + ")";
    }

    private static String getIpAddress() {
        WifiManager wm = (WifiManager) Asap54App.getAppContext().getSystemService(Context.WIFI_SERVICE);
        // Formats the current Wi-Fi connection's integer IPv4 address as dotted text.
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }


}
