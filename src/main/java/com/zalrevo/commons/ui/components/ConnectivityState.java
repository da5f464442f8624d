/*
 * Custom layout showing a connectivity banner: a frame inflated from a layout resource, whose
 * background slides down into place and whose text and icon fade in. The first layout pass hides
 * the banner instantly. After that, show and hide post animations that flip the shared shown flag,
 * so repeated calls in the same direction do nothing. Animations start from the views' current
 * alpha and translation, and the slide distance is the bottom edge recorded at each layout.
 */
package com.zalrevo.commons.ui.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvira.android.R;

import unnamed.FontProvider;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.IntegerRes;

public class ConnectivityState extends RelativeLayout
{
    private Typeface typeface;
    private float letterSpacing;
    private String fontName;

    private View connectivityBackground;
    private TextView connectivityText;
    private ImageView connectivityIcon;
    private int frameBackground;
    private int frameTextRes = -1;
    private View frameView;

    private int layoutHeight;

    /**
     * Set on the first layout pass so the instant hide runs once, not on every relayout.
     */
    private boolean layoutAnimated;
    /**
     * True between a show and the next hide; in this class it is read and written only inside the
     * posted runnables.
     */
    boolean shown;

    public ConnectivityState(Context context)
    {
        super(context);
        init(context, null);
    }

    public ConnectivityState(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ConnectivityState(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs)
    {
        // Attributes are skipped in the layout editor and when the view is built from code; the
        // frame background then stays 0, a transparent color, and no text resource is set.
        if (!isInEditMode() && attrs != null)
        {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ImmTextStyles);
            fontName = arr.getString(R.styleable.ImmTextStyles_fontName);
            if (fontName != null)
            {
                typeface = FontProvider.getInstance().getTypeface(fontName);
            }
            letterSpacing = arr.getFloat(R.styleable.ImmTextStyles_letterSpacing, 0);
            arr.recycle();

            arr = getContext().obtainStyledAttributes(attrs, R.styleable.ImmConnectivity);
            frameBackground = arr.getColor(R.styleable.ImmConnectivity_frameBackground, 0);
            frameTextRes = arr.getResourceId(R.styleable.ImmConnectivity_frameText, -1);
            arr.recycle();
        }
        // Inflated with attachToRoot false so it can be added below with explicit full-width,
        // wrap-content params.
        frameView = LayoutInflater.from(context).inflate(LayoutRes.frame_connectivity, this, false);
        connectivityText = (TextView) frameView.findViewById(IdRes.connectivity_text);
        connectivityBackground = frameView.findViewById(IdRes.connectivity_background);
        connectivityIcon = (ImageView) frameView.findViewById(IdRes.connectivity_icon);
        connectivityBackground.setBackgroundColor(frameBackground);

        if (frameTextRes != -1)
        {
            connectivityText.setText(frameTextRes);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(frameView, params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // b is the bottom coordinate in the parent and serves as the hide offset: b = 120 hides
        // the background at translationY -120. It is refreshed on every layout.
        layoutHeight = b;

        // Initial hide of the connectivity frame.
        if (!layoutAnimated)
        {
            layoutAnimated = true;

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(buildFadeAnimation(false), buildSlideAnimation(false));

            // Zero duration makes the hide take effect at once, so the banner starts out invisible
            // with no visible animation.
            animatorSet.setDuration(0L);
            animatorSet.start();
        }
    }

    public void show()
    {
        // Posting runs the toggle and the animation on the view's UI thread, whatever thread calls
        // show.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!shown)
                {
                    shown = true;
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The slide runs first, then the fade, so the background is in place before
                    // the text and icon appear. One resource value serves as both the start delay
                    // and each step's duration: with 300, the banner is fully shown after about
                    // 900 ms.
                    animatorSet.playSequentially(buildSlideAnimation(true), buildFadeAnimation(true));

                    animatorSet.setStartDelay(getContext().getResources().getInteger(IntegerRes.actionbar_show_hide_anim));
                    animatorSet.setDuration(getContext().getResources().getInteger(IntegerRes.actionbar_show_hide_anim));

                    animatorSet.start();
                }
            }
        });
    }

    public void hide()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (shown)
                {
                    shown = false;
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Reverse of show: the text and icon fade out first, then the background
                    // slides up by layoutHeight.
                    animatorSet.playSequentially(buildFadeAnimation(false), buildSlideAnimation(false));

                    animatorSet.setStartDelay(getContext().getResources().getInteger(IntegerRes.actionbar_show_hide_anim));
                    animatorSet.setDuration(getContext().getResources().getInteger(IntegerRes.actionbar_show_hide_anim));

                    animatorSet.start();
                }
            }
        });
    }

    /**
     * Text and icon go together to alpha 1 or 0 from their current alpha.
     */
    final AnimatorSet buildFadeAnimation(boolean fadeIn)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(buildTextAlpha(fadeIn), buildIconAlpha(fadeIn));
        return animatorSet;
    }

    private ObjectAnimator buildTextAlpha(boolean fadeIn)
    {
        return ObjectAnimator.ofFloat(connectivityText, "alpha", new float[]{connectivityText.getAlpha(), fadeIn ? 1.0F : 0.0F});
    }

    private ObjectAnimator buildIconAlpha(boolean fadeIn)
    {
        return ObjectAnimator.ofFloat(connectivityIcon, "alpha", new float[]{connectivityIcon.getAlpha(), fadeIn ? 1.0F : 0.0F});
    }

    /**
     * Moves only the background view, from its current translationY to 0 when sliding in, or to
     * minus the last recorded layout bottom when sliding out.
     */
    final ValueAnimator buildSlideAnimation(boolean slideIn)
    {
        return ObjectAnimator
                .ofFloat(connectivityBackground, "translationY", new float[]{connectivityBackground.getTranslationY(), slideIn ? 0.0F : -layoutHeight});
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        return super.onSaveInstanceState();
    }
}
