/*
 * ViewPager that installs a CrossFadePageTransformer with reversed drawing order in each
 * constructor. A flag can switch off user swiping.
 */
package com.zalrevo.commons.ui.modules.viewpagercrossfade;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.CrossFadePageTransformer;

/**
 * A <code>ViewPager</code> using a cross-fade page transformer, whose paging can be disabled.
 */
public class CrossFadeViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CrossFadeViewPager(Context context) {
        super(context);
        initPageTransformer();
    }

    public CrossFadeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageTransformer();
    }

    private void initPageTransformer() {
        CrossFadePageTransformer pageTransformer = new CrossFadePageTransformer();
        setPageTransformer(true, pageTransformer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, it returns false without calling super, so drags do not move pages.
        return (this.pagingEnabled) && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        // Not intercepting while disabled leaves touches to child views.
        return (this.pagingEnabled) && super.onInterceptTouchEvent(event);
    }

    /**
     * Affects touch paging only, because setCurrentItem is not overridden and still changes pages.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
