/*
 * Cross-fades the action bar title between two text views taken from an inflated layout. Each
 * setText writes the new text into the currently hidden view. It then fades that view in and the
 * visible one out, and swaps currentIndex. A call made while a transition is still running cancels
 * that transition first.
 */
package com.zalrevo.commons.ui.modules.actionbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrevo.commons.ui.components.ImmTextView;

import unnamed.IdRes;
import unnamed.IntegerRes;
import unnamed.LayoutRes;

public class ImmActionBarTitle extends RelativeLayout {
    /**
     * The two views are used in turn; currentIndex points at the one most recently given text.
     */
    private ImmTextView[] textViews;
    private int currentIndex;
    /**
     * The running transition; the end listener in setText sets it back to null when the transition
     * finishes.
     */
    AnimatorSet animatorSet;

    @SuppressWarnings("unused")
    private DisplayMetrics displayMetrics;

    public ImmActionBarTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmActionBarTitle(Context context) {
        super(context);
        init(context);
    }

    /**
     * Init view
     */
    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // Inflated without attaching, then added to this layout explicitly by addView below.
        View view = LayoutInflater.from(context).inflate(LayoutRes.component_imm_textswitcher, this, false);

        textViews = new ImmTextView[2];
        textViews[0] = (ImmTextView) view.findViewById(IdRes.text1);
        textViews[1] = (ImmTextView) view.findViewById(IdRes.text2);
        displayMetrics = context.getResources().getDisplayMetrics();

        addView(view);
    }


    /**
     * Set title text
     *
     * @param resString string resource id
     */
    public void setText(int resString, boolean animated) {
        String value = getContext().getString(resString);
        setText(value, animated);
    }


    /**
     * Set title text
     *
     * @param string text to show
     */
    public void setText(String string, boolean animated) {
        // Alternates between 0 and 1: when currentIndex is 0, the new text goes to view 1 and view
        // 0 fades out.
        int newTitle = (currentIndex + 1) % 2;
        int oldIndex = currentIndex;
        textViews[newTitle].setText(string);
        ObjectAnimator flyIn = ObjectAnimator
            .ofFloat(textViews[newTitle], "alpha", textViews[newTitle].getAlpha(), 1);
        ObjectAnimator flyOut = ObjectAnimator
            .ofFloat(textViews[oldIndex], "alpha", textViews[oldIndex].getAlpha(), 0);
        // A non-null animatorSet means a transition is still running; the outgoing view is blanked
        // and that transition cancelled before the new one starts.
        if (animatorSet != null) {
            // Cancel the running transition and clear the outgoing text
            textViews[currentIndex].setText("");
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(flyIn, flyOut);
        if (animated) {
            // With animated false the duration is 0, so the swap happens right after the 50 ms
            // start delay.
            animatorSet.setDuration(getContext().getResources().getInteger(IntegerRes.actionbar_show_hide_anim));
        }
        else {
            animatorSet.setDuration(0);
        }
        animatorSet.setStartDelay(50);

        animatorSet.start();
        // Clears the field when the transition ends, so the next call finds no transition running.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // Switched before the fade ends, so a quick second call writes into the other view.
        currentIndex = newTitle;
    }
}
