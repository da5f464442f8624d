/*
 * Static helpers that forward to the Activity's transition and media-controller methods, so
 * callers can pass the controller as a plain Object and use their own TransitionHelper. The two
 * shared-element setters wrap the helper in a SharedElementCallbackAdapter, and a null helper
 * turns into a null callback.
 */
package unnamed;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.media.session.MediaController;

public class ActivityTransitionCompat {

    /**
     * The argument is cast to MediaController, so any other type throws ClassCastException, while
     * null passes through the cast unchanged.
     */
    public static void setMediaControllerCompat(Activity activity, Object mediaController) {
        activity.setMediaController((MediaController) mediaController);
    }

    public static void finishTransitionCompat(Activity activity) {
        activity.finishAfterTransition();
    }

    public static void setEnterCallbackCompat(Activity activity, TransitionHelper transitionHelper) {
        activity.setEnterSharedElementCallback(wrapSharedElementCallback(transitionHelper));
    }

    public static void setExitCallbackCompat(Activity activity, TransitionHelper transitionHelper) {
        activity.setExitSharedElementCallback(wrapSharedElementCallback(transitionHelper));
    }

    public static void postponeEnterCompat(Activity activity) {
        activity.postponeEnterTransition();
    }

    public static void startPostponedEnterCompat(final Activity activity) {
        activity.startPostponedEnterTransition();
    }

    private static SharedElementCallback wrapSharedElementCallback(TransitionHelper transitionHelper) {
        return transitionHelper != null
                ? new SharedElementCallbackAdapter(transitionHelper)
                : null;
    }
}
