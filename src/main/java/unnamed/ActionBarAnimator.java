package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalrevo.commons.ui.modules.actionbar.ImmActionBarView;

/**
 * The action bar's animations: the bar fades in and out (once hidden it is gone and takes no
 * room), and its background fades to the alpha asked for.
 */
public class ActionBarAnimator implements ActionBarListener {

    @Override
    public ValueAnimator animateShow(Context context, ImmActionBarView actionBar, boolean animated, ActionBarCompletionCallback callback) {
        actionBar.setVisibility(View.VISIBLE);
        return fade(context, actionBar, animated, 1f, View.VISIBLE, callback);
    }

    @Override
    public ValueAnimator animateHide(Context context, ImmActionBarView actionBar, boolean animated, ActionBarCompletionCallback callback) {
        return fade(context, actionBar, animated, 0f, View.GONE, callback);
    }

    @Override
    public void animateBackgroundAlpha(Context context, ImmActionBarView actionBar, float alpha) {
        Drawable background = actionBar.getBackground();
        if (background != null) {
            // mutate(): the colour drawable's state is shared with the other screens' bars
            ObjectAnimator fade = ObjectAnimator.ofInt(background.mutate(), "alpha", background.getAlpha(), Math.round(alpha * 255));
            fade.setDuration(context.getResources().getInteger(IntegerRes.actionbar_show_hide_anim));
            fade.start();
        }
    }

    /**
     * The fade to the given alpha, ending with the given visibility and the callback; the bar
     * starts it. Not animated, all is done at once and there is no animator.
     */
    private ValueAnimator fade(Context context, final View actionBar, boolean animated, float alpha, final int visibility, final ActionBarCompletionCallback callback) {
        if (!animated) {
            actionBar.setAlpha(alpha);
            actionBar.setVisibility(visibility);
            if (callback != null) {
                callback.onComplete();
            }
            return null;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(actionBar, "alpha", actionBar.getAlpha(), alpha);
        fade.setDuration(context.getResources().getInteger(IntegerRes.actionbar_show_hide_anim));
        fade.addListener(new EmptyTransitionListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                actionBar.setVisibility(visibility);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        return fade;
    }
}
