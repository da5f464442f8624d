/*
 * Makes the layout a square. onMeasure passes the width spec for both axes, so a width of exactly
 * 300 px measures the layout as 300 by 300.
 */
package com.lorvira.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that is as tall as it is wide.
 */
public class QuadraticLinearLayout extends LinearLayout {

    public QuadraticLinearLayout(Context context) {
        super(context);
    }

    public QuadraticLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
