// Stand-in for Twitter sign-in, which can't be had here: it authorizes with the token pair that a test or the start command set (setToken, or the system property twitter.token as key:secret) and cancels where none is set.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TwitterLogin {
    private static String token = System.getProperty("twitter.token");
    private static String tokenKey;
    private static String tokenSecret;

    /**
     * The token pair, "key:secret", that the next authorization hands back; null makes it cancel.
     */
    public static void setToken(String keyAndSecret) {
        token = keyAndSecret;
    }

    /**
     * Answers as Twitter's authorization page would: with a token pair set, it is kept and
     * onAuthorized runs once the tap is handled; else nothing happens.
     */
    public static void authorize(Activity activity, final Runnable onAuthorized) {
        if (token == null || token.indexOf(':') < 0) {
            tokenKey = null;
            tokenSecret = null;
            return;
        }
        tokenKey = token.substring(0, token.indexOf(':'));
        tokenSecret = token.substring(token.indexOf(':') + 1);
        new Handler(Looper.getMainLooper()).post(onAuthorized);
    }

    /**
     * The key of the last authorization's token pair; null when none was given.
     */
    public static String getTokenKey() {
        return tokenKey;
    }

    public static String getTokenSecret() {
        return tokenSecret;
    }
}
