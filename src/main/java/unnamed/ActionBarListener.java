/*
 * ActionBarAnimator implements this. Its show and hide return the fade animator for the caller to
 * start, or null when not animated and already finished.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;

import com.zalrevo.commons.ui.modules.actionbar.ImmActionBarView;

/**
 * Animates the action bar's show, hide and background alpha.
 */
public interface ActionBarListener {
    ValueAnimator animateShow(Context context, ImmActionBarView actionBar, boolean animated, ActionBarCompletionCallback callback);

    ValueAnimator animateHide(Context context, ImmActionBarView actionBar, boolean animated, ActionBarCompletionCallback callback);

    void animateBackgroundAlpha(Context context, ImmActionBarView actionBar, float alpha);
}
