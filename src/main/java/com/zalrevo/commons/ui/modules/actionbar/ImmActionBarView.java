package com.zalrevo.commons.ui.modules.actionbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Stack;

import unnamed.ActionBarCompletionCallback;
import unnamed.ActionBarController;
import unnamed.ActionBarListener;
import unnamed.ActionBarPanel;
import unnamed.IdRes;
import unnamed.OnRefreshListener;

/**
 * Action bar view that hands show, hide and button work to an ActionBarController. Work requested
 * before the first completed layout is held back until then.
 */
public class ImmActionBarView extends RelativeLayout {
    ActionBarController delegate;
    private OnRefreshListener listener;
    /**
     * Set to true only in onLayout, on a layout pass with no one-shot listener waiting. It is
     * never reset here.
     */
    private boolean laidOut;
    private Stack<OnRefreshListener> pendingCallbacks;
    private int leftWidth;
    private int rightWidth;
    /**
     * Records the last requested state. It changes immediately, even though the animation itself
     * may be deferred.
     */
    private boolean visible;

    private View leftIcons;
    private View rightIcons;
    private LinearLayout separator;
    private View customView;

    public ImmActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ImmActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImmActionBarView(Context context) {
        super(context);
        init();
    }

    public void init() {
        visible = true;
    }

    /**
     * A one-shot listener consumed by the next layout pass. Setting it delays laidOut by one pass.
     */
    public void setImmActionBarListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setAnimator(ActionBarListener animator) {


        if (delegate != null) {
            delegate.setListener(animator);
        }
    }

    /**
     * Show action bar animation, invoke listener's method if attached
     *
     * @param animated  animated
     * @param onDidShow onDidShow
     */
    public ValueAnimator showAnimated(boolean animated, ActionBarCompletionCallback onDidShow) {
        // With no delegate nothing happens and onDidShow is never called. Without a listener,
        // visibility changes directly, the callback runs synchronously and null is returned. The
        // animator returned is not started here.
        if (delegate != null) {
            if (delegate.getListener() != null) {
                return delegate.getListener().animateShow(getContext(), this, animated, onDidShow);
            }
            else {
                setVisibility(View.VISIBLE);
                if (onDidShow != null) {
                    onDidShow.onComplete();
                }
            }
        }
        return null;
    }

    /**
     * Hide action bar animation, invokes listener's method if attached
     *
     * @param animated  animated
     * @param onDidHide onDidHide
     */
    public ValueAnimator hideAnimated(boolean animated, ActionBarCompletionCallback onDidHide) {
        if (delegate != null) {
            if (delegate.getListener() != null) {
                return delegate.getListener().animateHide(getContext(), this, animated, onDidHide);
            }
            else {
                setVisibility(View.GONE);
                if (onDidHide != null) {
                    onDidHide.onComplete();
                }
            }
        }

        return null;
    }

    public void show(final boolean animated, final ActionBarCompletionCallback callback) {

        Log.v("ANIMATOR", "ANIMATOR invoke Show");
        runAfterLayout(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                ValueAnimator animator = showAnimated(animated, callback);
                if (animator != null) {
                    animator.start();
                }
            }

        });

        visible = true;
    }

    public void hide(final boolean animated, final ActionBarCompletionCallback callback) {
        Log.v("ANIMATOR", "ANIMATOR invoke Hide");
        runAfterLayout(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                ValueAnimator animator = hideAnimated(animated, callback);
                if (animator != null) {
                    animator.start();
                }
            }

        });

        visible = false;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Should it wait for a new callback?
        if (!laidOut) {
            if (listener != null) {
                listener.onRefresh();
                listener = null;
            }

            // No need to set laidOut if waiting for a callback
            else {
                laidOut = true;

                // Run pending callbacks
                runPendingCallbacks();
            }
        }
    }

    /**
     * Run pending callbacks (layout done)
     */
    public synchronized void runPendingCallbacks() {
        if (pendingCallbacks != null) {

            // Run all tasks in stack
            while (!pendingCallbacks.empty()) {
                OnRefreshListener task = pendingCallbacks.remove(0);
                task.onRefresh();
            }

            // Clear
            pendingCallbacks.clear();
        }
    }

    /**
     * Run after layout
     */
    public synchronized void runAfterLayout(OnRefreshListener listener) {
        // Not laid out yet, add to pending callbacks
        if (!laidOut) {
            if (pendingCallbacks == null) {
                pendingCallbacks = new Stack<OnRefreshListener>();
            }

            // A listener already queued, whether by identity or by equals, isn't queued twice.
            // Anonymous listeners are new on each call, so each call is still queued.
            boolean alreadyAdded = false;
            for (OnRefreshListener l : pendingCallbacks) {
                if (l == listener) {
                    alreadyAdded = true;
                    break;
                }
            }

            // Add the callback
            if (!alreadyAdded) {
                if (!pendingCallbacks.contains(listener)) {
                    pendingCallbacks.add(listener);
                }
            }
        }

        // Already laid out, execute loadedCallback immediately
        else {
            // Once laid out, the listener runs synchronously on the calling thread.
            listener.onRefresh();
        }
    }

    /**
     * Set custom delegate
     *
     * @param delegate delegate to attach
     */
    public void setDelegate(final ActionBarController delegate, final ActionBarCompletionCallback callback) {
        // Show
        setVisibility(View.VISIBLE);

        // Set view
        delegate.setActionBar(this);

        // The new delegate is bound and initialised before the old one is detached. this.delegate
        // keeps the old delegate until the old delegate's detach callback runs.
        delegate.init(getContext(), this);

        // Set delegate
        if (this.delegate != null) {
            this.delegate.detach(new ActionBarCompletionCallback() {

                @Override
                public void onComplete() {
                    applyDelegate(delegate, callback);
                }
            });
        }

        // No previous delegate to detach, apply immediately
        else {
            applyDelegate(delegate, callback);
        }

        // Views
        leftIcons = findViewById(IdRes.leftIcons);
        rightIcons = findViewById(IdRes.rightIcons);

        // Separator
        separator = (LinearLayout) findViewById(IdRes.separator);
    }

    public int getLeftWidth() {
        return leftWidth;
    }

    public int getRightWidth() {
        return rightWidth;
    }

    /**
     * Apply delegate
     *
     * @param delegate delegate to attach
     */
    private void applyDelegate(ActionBarController delegate, ActionBarCompletionCallback callback) {
        this.delegate = delegate;
        // The caller's callback is handed to attach. It runs whenever the delegate completes
        // attaching.
        this.delegate.attach(callback);
    }

    public ActionBarController getDelegate() {
        return delegate;
    }

    public void setLeftButtons(ActionBarPanel buttons, boolean refresh) {
        if (delegate != null) {
            delegate.pushLeft(buttons, refresh);
        }
    }

    /**
     * The right side shows again with the new buttons, after setRightButtonsVisible(false).
     */
    public void setRightButtons(ActionBarPanel buttons, boolean refresh) {
        if (delegate != null) {
            if (rightIcons != null) {
                rightIcons.setVisibility(View.VISIBLE);
            }
            delegate.pushRight(buttons, refresh);
        }
    }

    /**
     * Shows the title in the middle of the bar, in place of the logo; null clears both.
     */
    public void setTitle(String title) {
        ImmActionBarTitle titleView = (ImmActionBarTitle) findViewById(IdRes.actionbar_title);
        if (titleView != null) {
            titleView.setText(title, false);
        }
        setLogo(0);
    }

    /**
     * Shows a drawable in the middle of the bar, in place of the title; 0 hides it.
     */
    public void setLogo(int drawableRes) {
        ImageView logoView = (ImageView) findViewById(IdRes.actionbar_image);
        if (logoView != null) {
            if (drawableRes != 0) {
                logoView.setImageResource(drawableRes);
                setTitle(null);
            }
            logoView.setVisibility(drawableRes != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows a view in the middle of the bar, in place of the last one; null removes it.
     */
    public void setCustomView(View view, ActionBarCompletionCallback callback) {
        RelativeLayout middle = (RelativeLayout) findViewById(IdRes.actionbar_mainContent);
        if (middle != null) {
            if (customView != null) {
                middle.removeView(customView);
            }
            customView = view;
            if (view != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                middle.addView(view, params);
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Marks the panel's views as the selected tab, and those of the other panel as not; null
     * selects none.
     */
    public void selectTab(ActionBarPanel tab, boolean animated) {
        if (delegate != null) {
            for (int side = 0; side < 2; side++) {
                ActionBarPanel panel = delegate.getPanel(side);
                if (panel != null && panel.getPanelView() != null) {
                    panel.getPanelView().setSelected(panel == tab);
                }
            }
        }
    }

    public void setRightButtonsVisible(boolean visible, ActionBarCompletionCallback callback) {
        if (rightIcons != null) {
            rightIcons.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Set background alpha.
     *
     * @param alpha alpha
     */
    public void setBackgroundAlpha(final float alpha) {

        // Run after layout
        runAfterLayout(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Use animator if possible
                if (delegate != null && delegate.getListener() != null) {
                    delegate.getListener().animateBackgroundAlpha(getContext(), ImmActionBarView.this, alpha);
                }
            }
        });
    }

}
