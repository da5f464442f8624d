/*
 * Fade-in end listener: the panel was added before the animation started, so at the end it only
 * signals the completion callback, which may be null.
 */
package unnamed;

import android.animation.Animator;

class FollowShowAnimationListener extends EmptyTransitionListener {
    final FollowActionBar followActionBar;
    final ActionBarCompletionCallback completionCallback;

    FollowShowAnimationListener(FollowActionBar followActionBar, ActionBarCompletionCallback completionCallback) {
        this.followActionBar = followActionBar;
        this.completionCallback = completionCallback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (completionCallback != null) completionCallback.onComplete();
    }
}
