/*
 * Gives empty bodies for the four AnimatorListener callbacks, so subclasses override only the
 * events they need.
 */
package unnamed;

import android.animation.Animator;

public abstract class EmptyTransitionListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
