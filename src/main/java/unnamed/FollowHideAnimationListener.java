/*
 * At the end of the fade-out, removes the panel from its container and then signals completion, so
 * the callback runs after the panel is gone; a null callback is skipped.
 */
package unnamed;

import android.animation.Animator;

class FollowHideAnimationListener extends EmptyTransitionListener {
    final FollowActionBar followActionBar;
    final ActionBarCompletionCallback completionCallback;

    FollowHideAnimationListener(FollowActionBar followActionBar, ActionBarCompletionCallback completionCallback) {
        this.followActionBar = followActionBar;
        this.completionCallback = completionCallback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        followActionBar.getContainer().removeView(followActionBar.getPanelView());
        if (completionCallback != null) completionCallback.onComplete();
    }
}
