/*
 * Image view that rewrites its image matrix into a uniform scale large enough for a bitmap image
 * to cover the whole view. It does this once laid out and again whenever a new image resource is
 * set. The first layout pass enables fitting; before that, only a forced call fits.
 */
package com.zalrevo.commons.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FullScreenImageView extends ImageView
{
    /**
     * False until the first layout; fitImageMatrix without force does nothing while it is false.
     */
    private boolean fitted = false;

    public FullScreenImageView(Context context)
    {
        super(context);
        initAttributes(context, null, 0);
    }

    public FullScreenImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        synchronized (this)
        {
            if(!fitted)
            {
                fitted = true;
                fitImageMatrix(false);
            }
        }
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);

        // Before the first layout, fitting is left to onLayout.
        if(fitted) fitImageMatrix(true);
    }


    public synchronized void fitImageMatrix(boolean force)
    {
        if (!fitted && !force) return;


        Drawable d = getDrawable();
        // Only BitmapDrawable contents are fitted; any other drawable, or none, leaves the matrix
        // unchanged.
        if (d == null || !(d instanceof BitmapDrawable)) return;
        Bitmap bmp = ((BitmapDrawable) d).getBitmap();

        Matrix matrix = new Matrix();
        float scale;
        float dx = 0;
        float dy = 0;

        int vHeight = getHeight();
        int vWidth = getWidth();

        // The larger of the two ratios makes the scaled bitmap fill both dimensions and overflow
        // in one. Example: a 1000x1000 bitmap in a 1080x1920 view gives max(1.92, 1.08) = 1.92, so
        // it is drawn at 1920x1920 and the extra width extends past the right edge.
        scale = Math.max(vHeight / (float) bmp.getHeight(), vWidth / (float) bmp.getWidth());

        float distanceMoved = (bmp.getWidth() * scale) - vWidth;
        float distanceToMove = (distanceMoved > vWidth) ? vWidth : distanceMoved;
        float centerOffset = (distanceMoved - distanceToMove) * 0.5f;

        if(dx == 0f)
        {
            dy = getHeight() - vHeight;
        }

        matrix.postScale(scale, scale, 0, 0);
        matrix.postTranslate(dx, dy);

        setImageMatrix(matrix);

        invalidate();
    }
}
