/*
 * Stores the push registration id, the app version code it was saved under, and a badge count in
 * one private preferences file. Version and id are written together, so a stored id is returned
 * only while the installed version code still matches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lorvira.core.models.inbox.BadgeNumber;

public class PushPrefs {

    private final static String TAG = PushPrefs.class.getName();

    /**
     * Bound to the first context passed in and reused after that.
     */
    private static SharedPreferences prefs = null;

    private PushPrefs() {
    }

    // The stored id is only valid for the app version it was saved with
    public static synchronized String getRegistrationId(Context context) {
        // With MIN_VALUE as the default, a version never saved cannot match a real version code,
        // so the result is null.
        final int prevVersionCode = getPrefs(context).getInt("x-asap54-app-version", Integer.MIN_VALUE);
        final int currentVersionCode = getAppVersion(context);

        if (prevVersionCode != currentVersionCode) {
            return null;
        }

        return getPrefs(context).getString("x-asap54-gcm-registration-id", null);
    }

    public static synchronized void saveRegistrationId(Context context, String regId) {
        final int appVersion = getAppVersion(context);

        final SharedPreferences.Editor editor = getPrefs(context).edit();

        editor.putString("x-asap54-gcm-registration-id", regId);
        editor.putInt("x-asap54-app-version", appVersion);
        // commit writes synchronously, so the pair is on disk when this returns.
        editor.commit();
    }

    public static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("asap54_app", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static int getAppVersion(Context context) {
        int currentVersionCode = 0;

        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "[PushNotificationsManager] getVersionCode exception", e);
        }

        // Returns 0 when the package cannot be found.
        return currentVersionCode;
    }

    public static synchronized void saveBadgeNumber(Context context, BadgeNumber badgeNumber) {
        // A null badge leaves the stored count unchanged.
        if (badgeNumber != null) {
            final SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putInt("x-asap54-badge-number", badgeNumber.getBadgeNumber());
            editor.commit();
        }
    }

    public static synchronized int getBadgeNumber(Context context) {
        // 0 when no badge count was ever saved.
        return getPrefs(context).getInt("x-asap54-badge-number", 0);
    }
}
