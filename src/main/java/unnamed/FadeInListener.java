/*
 * Ends a fade-in by making the view visible, but only when the view's lastActionPending tag still
 * holds this fade's start time. A later fade restamps the tag and decides the end state instead.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.lorvira.android.R;

final class FadeInListener extends EmptyTransitionListener {
    final View view;
    final long startTime;

    FadeInListener(View view, long startTime) {
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public void onAnimationEnd(Animator reference) {
        if (view.getTag(R.id.lastActionPending) != null &&
                ((long) view.getTag(R.id.lastActionPending)) == startTime) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
