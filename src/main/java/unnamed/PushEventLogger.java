package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.lorvira.core.models.inbox.BadgeNumber;

/**
 * The badge: the number of new inbox messages, asked of the server when a push arrives and when
 * the dashboard shows, kept in PushPrefs and sent to the feed screen as BADGE_CHANGED.
 */
public class PushEventLogger {

    public static void log(Context context, Bundle push) {
        final Context appContext = context.getApplicationContext();
        UserRequests.fetchUserList(appContext, new SimpleCallback() {
            @Override
            public void onSuccess(Object data, ApiEndpoint endpoint, boolean isFromCache) {
                // A failed count answers null and leaves the stored one as it was.
                if (data != null) {
                    PushPrefs.saveBadgeNumber(appContext, (BadgeNumber) data);
                    Bundle extras = new Bundle();
                    extras.putInt(BroadcastExtras.extraBadgeCounter, ((BadgeNumber) data).getBadgeNumber());
                    BroadcastSender.sendBroadcastWithExtras("com.lorvira.core.utils.BroadCastTags.BADGE_CHANGED", extras);
                }
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int statusCode) {
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                return true;
            }
        }, null);
    }

    public static void onPushReceived(Context context, Bundle push) {
        log(context, push);
    }

    public static int getBadgeCount(Context context) {
        return PushPrefs.getBadgeNumber(context);
    }
}
