// Stand-in for a push-analytics SDK's event logger, which can't be had here: it logs nothing and counts the pushes received since the process started, which it reports as the badge count.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class PushEventLogger {
    private static int badgeCount;

    public static void log(Context context, Bundle push) {
    }

    public static void onPushReceived(Context context, Bundle push) {
        badgeCount++;
    }

    public static int getBadgeCount(Context context) {
        return badgeCount;
    }
}
