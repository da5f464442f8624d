/*
 * Ends a fade-out by making the view invisible, unless a later fade has since replaced the view's
 * lastActionPending stamp with another start time.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.lorvira.android.R;

final class FadeOutListener extends EmptyTransitionListener {
    final View view;
    final long startTime;

    FadeOutListener(View view, long startTime) {
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public void onAnimationEnd(Animator reference) {
        if (view.getTag(R.id.lastActionPending) != null &&
                ((long) view.getTag(R.id.lastActionPending)) == startTime) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
