/*
 * Helpers for layout callbacks and for fades that a later fade can override. Each fade stamps the
 * view's lastActionPending tag with its start time and animates alpha from its current value. Its
 * end listener applies the final visibility only if the stamp is still its own, so a fade-out
 * started during a fade-in decides the end state.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorvira.android.R;
import com.nineoldandroids.view.ViewHelper;

public class ViewAnimations {
    /**
     * Returns the listener so a caller can remove it before the next layout fires.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener onNextLayout(View view, Runnable runnable) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new OnLayoutOnceListener(view, runnable);
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    // cancellable fades
    ///////////////////////////////////////////////////////////////////
    public static void fadeIn(View view, int duration) {
        long currentTime = System.currentTimeMillis();
        view.setTag(R.id.lastActionPending, currentTime);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", new float[]{ViewHelper.getAlpha(view), 1});
        fadeIn.setDuration(duration);
        fadeIn.addListener(new FadeInListener(view, currentTime));
        fadeIn.start();
    }

    public static void fadeOut(View view, int duration) {
        long currentTime = System.currentTimeMillis();
        view.setTag(R.id.lastActionPending, currentTime);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[]{ViewHelper.getAlpha(view), 0});
        fadeOut.setDuration(duration);
        fadeOut.addListener(new FadeOutListener(view, currentTime));
        fadeOut.start();
    }
}
