package unnamed;

/**
 *
 * Keys for passing intent data with a broadcast
 *
 */
public class BroadcastExtras {
    /**
     * Intent extra key for the badge count.
     */
    public static String extraBadgeCounter = "com.lorvira.core.utils.BroadCastTags.EXTRA_BADGE_COUNTER";
    /**
     * Intent extra key for a news message.
     */
    public static String extraNewsMessage = "com.lorvira.core.utils.BroadCastTags.EXTRA_NEWS_MESSAGE";

}
