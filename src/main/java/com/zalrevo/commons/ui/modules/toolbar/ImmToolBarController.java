package com.zalrevo.commons.ui.modules.toolbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvira.android.R;

import java.util.HashMap;
import java.util.List;

import unnamed.AnimationCallback;
import unnamed.EmptyTransitionListener;
import unnamed.FragmentNavigator;
import unnamed.IntegerRes;
import unnamed.ToolBarItem;

/**
 * Base class with all the functionality for handling a toolbar.
 *@hide
 */
public class ImmToolBarController {

    private static final String ITEMS_POS_KEY = ImmToolBarController.class.getName() + "ITEMS_POS";

    private final Context context;
    private final Bundle savedState;

    private List<ToolBarItem> items;
    private HashMap<Integer, ToolBarItem> itemsByPosition;
    private boolean locked;
    private boolean visible = true;

    private int itemsPerScreen;
    private int currentPosition = -1;
    private int offset;
    private ViewGroup toolBarView;
    private LinearLayout toolBarLayout;

    private final FragmentNavigator controller;

    public ImmToolBarController(Context context, Bundle savedState, FragmentNavigator controller) {
        this.context = context;
        this.savedState = savedState;
        this.controller = controller;
    }

    protected FragmentNavigator getController() {
        return controller;
    }

    /**
     * The stack at this position is removed first, because setCurrentItem chooses its branch from
     * the stack size at that position.
     */
    public void selectItem(int position) {
        getController().removeStack(position);
        setCurrentItem(position);
    }

    public void setCurrentItem(int position) {
        long start = System.currentTimeMillis();
        // This must be computed before currentPosition is overwritten, or it would always be true.
        boolean sameItem = (position == currentPosition);
        this.currentPosition = position;
        // The branches are checked in this order: an empty stack pushes the item's content even
        // when the same item is selected again; a reselected item with content pops to its root;
        // any other item shows its top fragment.
        if (getController().getStackSize(position) == 0) {
            // Empty stack at this position: push the item's content
            ToolBarItem item = itemsByPosition.get(position);
            getController().pushFragment(null, item.getContent(), position, offset, R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out, true);
        } else if (sameItem){
            getController().popToRootAt(getCurrentPosition(), getOffset());
        } else {
            getController().showTopAnimated(position, offset, R.anim.fade_in, R.anim.fade_out);
        }

        // Mark the selected item and slide the toolbar layout to its position
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // List indexes are treated as positions, so only the item at index position ends up
        // selected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getView().setSelected(position == i);
        }
        // This is integer division and itemsPerScreen must be non-zero. For example, 1080 px / 4 =
        // 270, so position 2 slides the layout to 540.
        int buttonWidth = metrics.widthPixels / itemsPerScreen;
        ObjectAnimator toolbarFloatAnimator = ObjectAnimator.ofFloat(toolBarLayout, "translationX", new float[]{buttonWidth * position});
        toolbarFloatAnimator.setDuration(context.getResources().getInteger(IntegerRes.actionbar_show_hide_anim));
        // The animation is advanced by the time spent since the method began, so the slide
        // finishes on schedule despite the fragment work above.
        toolbarFloatAnimator.setCurrentPlayTime(System.currentTimeMillis() - start);
        toolbarFloatAnimator.start();
    }

    /**
     * Creates the animator to inform the view if it needs to appear.
     *
     * @return Animator instance for Toolbar Show / Hide animations
     */
    public ValueAnimator createShowAnimator() {
        // The animation starts from the current translationY, so a show that interrupts a running
        // hide continues from where the view is; 0 is the resting place.
        return ObjectAnimator.ofFloat(toolBarView, "translationY", new float[]{toolBarView.getTranslationY(), 0});
    }

    /**
     * Creates the animator to inform the view if it needs to disappear.
     *
     * @return Animator instance for Toolbar Show / Hide animations
     */
    public ValueAnimator createHideAnimator() {
        // The view moves down by its own height, which takes it off its resting place.
        return ObjectAnimator.ofFloat(toolBarView, "translationY", new float[]{toolBarView.getTranslationY(), toolBarView.getHeight()});
    }

    /**
     * Triggers the animation to make the view appear.
     */
    public void show() {
        show(null, true);
    }

    /**
     * Triggers the animation to make the view diseappear.
     */
    public void hide() {
        hide(null, true);
    }

    /**
     * Triggers the show animation with the given listener.
     *
     * @param listener Listener to be called once the animation is completed, may be null.
     * @param inform   Currently unused.
     */
    public void show(AnimationCallback listener, boolean inform) {
        animateShow(listener, inform);
    }

    /**
     * Triggers the hide animation with the given listener.
     *
     * @param listener Listener to be called once the animation is completed, may be null.
     * @param inform   Currently unused.
     */
    public void hide(AnimationCallback listener, boolean inform) {
        animateHide(listener, inform);
    }

    /**
     * Play a show animation of the view.
     *
     * @param listener Listener to be called once the animation is completed, may be null.
     * @param inform   Currently unused.
     */
    public void animateShow(final AnimationCallback listener, boolean inform) {
        // If an override returns null, nothing animates and the listener is never called.
        ValueAnimator showAnimator = createShowAnimator();
        if (showAnimator != null) {
            showAnimator.setDuration(context.getResources().getInteger(IntegerRes.toolbar_show_hide_anim));
            showAnimator.addListener(new EmptyTransitionListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            showAnimator.start();
        }
    }

    /**
     * Play a hide animation of the view.
     *
     * @param listener Listener to be called once the animation is completed, may be null.
     * @param inform   Currently unused.
     */
    public void animateHide(final AnimationCallback listener, boolean inform) {
        ValueAnimator hideAnimator = createHideAnimator();
        if (hideAnimator != null) {
            hideAnimator.setDuration(context.getResources().getInteger(IntegerRes.toolbar_show_hide_anim));
            hideAnimator.addListener(new EmptyTransitionListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            hideAnimator.start();
        }
    }

    public int getOffset() {
        return offset;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
