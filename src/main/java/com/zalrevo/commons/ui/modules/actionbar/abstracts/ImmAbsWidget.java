/*
 * Base RelativeLayout for action bar widgets. Each constructor calls the abstract initAttributes
 * right after the superclass constructor, and the one-argument form passes null attributes.
 * Subclass field initializers have not run yet when initAttributes is called. setActionBar stores
 * the owning bar, and bind takes a completion callback.
 */
package com.zalrevo.commons.ui.modules.actionbar.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalrevo.commons.ui.modules.actionbar.ImmActionBarView;

import unnamed.ActionBarCompletionCallback;

/**
 * This is the base class for every custom view in the actionbar
 *@hide
 */
public abstract class ImmAbsWidget extends RelativeLayout {
    
    /**
     * Null until setActionBar is called; no constructor sets it.
     */
    private ImmActionBarView actionBar;

    public ImmAbsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public ImmAbsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImmAbsWidget(Context context) {
        super(context);
        initAttributes(context, null);
    }
    
    public void setActionBar(ImmActionBarView actionBar) {
        this.actionBar = actionBar;
    }
    
    /**
     * Runs inside every constructor, so attrs may be null and subclass fields are still at
     * defaults.
     */
    public abstract void initAttributes(Context context, AttributeSet attrs);

    public abstract void bind(ActionBarCompletionCallback completionCallback);

}
