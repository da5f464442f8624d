/*
 * Draws a row of dots, one for each page, across the middle of the view, and a filled dot at the
 * pager's position, which may fall between pages. setPageCount and the scroll callbacks store
 * numbers and redraw, and onDraw works out every size from the view's height.
 */
package com.lorvira.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvira.android.R;

/**
 * A row of dots under a pager, one a page; the dot of the page in view is filled with the app's
 * colour and follows the swipe.
 */
public class IndicatorViewPager extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    /**
     * The page index plus the swipe offset, so 1.5 means halfway from the second page to the
     * third.
     */
    private float position;

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position + positionOffset;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With height 20 and width 200 and 3 pages: radius 5, step 20, left (200 - 40) / 2 = 80.
        // The dots sit at 80, 100 and 120, and position 1.5 puts the filled dot at 110.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float left = (getWidth() - step * (pageCount - 1)) / 2f;
        paint.setColor(getResources().getColor(R.color.gray14));
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
        }
        paint.setColor(getResources().getColor(R.color.appColor));
        canvas.drawCircle(left + position * step, getHeight() / 2f, radius, paint);
    }
}
