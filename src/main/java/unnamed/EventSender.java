package unnamed;

import android.content.Context;

/**
 * Starts the two application-level GETs: the settings the app reads at start, and the server
 * analytics event (a GET on a full URL whose answer is not used).
 */
public class EventSender {

    public static void requestApplicationSettings(Context context, SimpleCallback callback, Object tag) {
        new ApplicationSettingsRequest(context, callback).setData(tag);
    }

    public static void send(Context context, SimpleCallback callback, String url, Object tag) {
        new ApplicationSettingsRequest(context, callback, url).setData(tag);
    }
}
