/*
 * Sends in-process broadcasts through LocalBroadcastManager on the application context, so only
 * receivers registered with that manager see them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvira.core.Asap54;

public class BroadcastSender {

    /**
     * The event goes out as its enum name string, so receivers compare against name(); a null
     * event throws here.
     */
    public static void sendBroadcast(String action, UserChangeEvent returnCode) {
        Context context = Asap54.getAppContext();
        Intent intent = new Intent(action);

        intent.putExtra("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_TYPE", returnCode.name());

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcastWithUserId(String action, UserChangeEvent returnCode, int userId) {
        Context context = Asap54.getAppContext();
        Intent intent = new Intent(action);

        intent.putExtra("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_TYPE", returnCode.name());
        intent.putExtra("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_USER_ID", userId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unlike the other two methods, no event-type extra is added; only the entries of the caller's
     * bundle are put on the intent.
     */
    public static void sendBroadcastWithExtras(String action, Bundle extras) {
        Context context = Asap54.getAppContext();
        Intent intent = new Intent(action);

        intent.putExtras(extras);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
