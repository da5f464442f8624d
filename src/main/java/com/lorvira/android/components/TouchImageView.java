/*
 * Keeps one Matrix that maps the drawable onto the view, plus a zoom factor relative to the fitted
 * size. Every gesture edits that matrix and then applies it with setImageMatrix. Each touch goes
 * first to the pinch detector, then to the tap, double-tap and fling detector, then to the drag
 * handling, and the shared TouchState decides which of them may move the image. Scaling and
 * dragging both end by clamping the translation so the image stays over the view. A new drawable
 * or a new view size resets to the fitted, centred image, and animated zooms and flings run as
 * posted runnables that are given this view.
 */
package com.lorvira.android.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.FlingRunnable;
import unnamed.TouchState;
import unnamed.ZoomAnimator;

/**
 * An image that fits the view and can be zoomed with two fingers or a double tap (1x to 3x),
 * dragged and flung while zoomed in. A single tap is a click.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;

    /**
     * Told whenever the image moves or changes scale; none is set in this app.
     */
    public interface ImageMoveListener {
        void onMove();
    }

    /**
     * This is the live matrix, and getTouchMatrix returns this object rather than a copy. Any
     * change made to it shows at the next setImageMatrix.
     */
    private final Matrix touchMatrix = new Matrix();
    /**
     * Scratch buffer that is refilled by getValues before each read. getMatrixValues hands out
     * this same array, so its contents are only as fresh as the last call that filled it.
     */
    private final float[] matrixValues = new float[9];
    private final PointF lastTouch = new PointF();
    private TouchState state = TouchState.NONE;
    /**
     * Scale relative to fitWidth and fitHeight, not to the bitmap: 2 means the image is twice its
     * fitted size.
     */
    private float currentZoom = MIN_ZOOM;
    private int viewWidth;
    private int viewHeight;
    /** The image's size on screen at zoom 1, when it just fits the view. */
    private float fitWidth;
    private float fitHeight;
    /**
     * The running fling. It is cancelled before a new fling starts and on every new touch-down.
     */
    private FlingRunnable fling;
    private ImageMoveListener imageMoveListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With the MATRIX scale type the view draws through touchMatrix instead of its own fitting
        // rules.
        setScaleType(ScaleType.MATRIX);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                setState(TouchState.ZOOM);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Stretch is true here, so a pinch can go a quarter past either limit; onScaleEnd
                // then brings the zoom back.
                scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
                setImageMatrix(touchMatrix);
                notifyMove();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                setState(TouchState.NONE);
                // A pinch may overshoot the limits a little; the zoom then springs back to them.
                float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, currentZoom));
                if (target != currentZoom) {
                    postOnAnimationCompat(new ZoomAnimator(TouchImageView.this, target, viewWidth / 2f, viewHeight / 2f, true, null));
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // onTouchEvent feeds the gesture detector before its own switch. So on the second
                // touch-down the state is still NONE from the previous lift, unless a pinch is
                // under way.
                if (state == TouchState.NONE) {
                    // Only exactly 1x goes to 3x; any other zoom, for example 1.8x, goes back to
                    // 1x. The tap point is passed as the focus.
                    float target = currentZoom == MIN_ZOOM ? MAX_ZOOM : MIN_ZOOM;
                    postOnAnimationCompat(new ZoomAnimator(TouchImageView.this, target, e.getX(), e.getY(), false, null));
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (fling != null) {
                    fling.cancel();
                }
                // Fling velocities arrive in pixels per second and are truncated to whole numbers
                // here.
                fling = new FlingRunnable(TouchImageView.this, (int) velocityX, (int) velocityY);
                postOnAnimationCompat(fling);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches both detectors before the drag logic. The method returns true for
        // every event, so this view keeps the whole gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        // During ZOOM only the pinch detector moves the image, and drag handling is skipped until
        // onScaleEnd sets NONE.
        if (state == TouchState.NONE || state == TouchState.DRAG || state == TouchState.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(current);
                    if (fling != null) {
                        fling.cancel();
                    }
                    // A touch-down always starts a drag, even at zoom 1. The move step below then
                    // keeps the image still on any axis where it fits.
                    setState(TouchState.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == TouchState.DRAG) {
                        // An image no wider (or taller) than the view does not move on that axis.
                        float dx = getImageWidth() <= viewWidth ? 0 : current.x - lastTouch.x;
                        float dy = getImageHeight() <= viewHeight ? 0 : current.y - lastTouch.y;
                        touchMatrix.postTranslate(dx, dy);
                        // Clamped after every move, so a fast drag cannot pull an edge of the
                        // image inside the view.
                        fixTranslation();
                        lastTouch.set(current);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting any finger ends the drag. Moves of a remaining finger are ignored until
                // a new touch-down.
                case MotionEvent.ACTION_POINTER_UP:
                    setState(TouchState.NONE);
                    break;
            }
        }
        // The matrix is applied on every event whatever the state, which also shows the changes
        // onScale made.
        setImageMatrix(touchMatrix);
        notifyMove();
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts fitted; before the view has a size, only the zoom is set
        // back to 1.
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Any size change, such as a rotation, discards the current zoom and pan.
        resetZoom();
    }

    /**
     * Back to zoom 1: the whole image fits the view, centred.
     */
    public void resetZoom() {
        currentZoom = MIN_ZOOM;
        Drawable drawable = getDrawable();
        // With no intrinsic size or no laid-out view there is nothing to fit. The zoom becomes 1
        // while fitWidth, fitHeight and the matrix keep their old values.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // For a 1000 by 500 view and a 2000 by 2000 bitmap, scale is min(0.5, 0.25) = 0.25. That
        // gives a 500 by 500 image and a shift of (250, 0), which centres it.
        float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        fitWidth = scale * drawable.getIntrinsicWidth();
        fitHeight = scale * drawable.getIntrinsicHeight();
        touchMatrix.setScale(scale, scale);
        touchMatrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(touchMatrix);
    }

    /**
     * Scales by deltaScale around the focus point, keeping the zoom between its limits; with
     * stretch the limits are a little wider, for a pinch that springs back.
     */
    public void scaleImage(double deltaScale, float focusX, float focusY, boolean stretch) {
        float lower = stretch ? MIN_ZOOM * .75f : MIN_ZOOM;
        float upper = stretch ? MAX_ZOOM * 1.25f : MAX_ZOOM;
        float previousZoom = currentZoom;
        // Example with stretch: zoom 3 times 1.5 would be 4.5, which is above 3.75. So the zoom
        // becomes 3.75 and deltaScale becomes 1.25, the step that lands exactly on the limit.
        currentZoom *= deltaScale;
        if (currentZoom > upper) {
            currentZoom = upper;
            deltaScale = upper / previousZoom;
        } else if (currentZoom < lower) {
            currentZoom = lower;
            deltaScale = lower / previousZoom;
        }
        // Scaling about the focus keeps that point still on screen; the translation is then
        // corrected.
        touchMatrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTranslation();
    }

    /**
     * Keeps the image over the view: no empty border on a side where the image is larger than the
     * view, and no part outside it where it is smaller.
     */
    public void fixTranslation() {
        touchMatrix.getValues(matrixValues);
        float fixX = fixTranslation(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = fixTranslation(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            touchMatrix.postTranslate(fixX, fixY);
        }
    }

    private static float fixTranslation(float translation, float viewSize, float imageSize) {
        // Gives the allowed range of the left or top offset: an 800 image in a 500 view allows
        // -300 to 0, and a 300 image allows 0 to 200. The result is the shift back into range, so
        // offset 50 with the 800 image returns -50.
        float min = imageSize <= viewSize ? 0 : viewSize - imageSize;
        float max = imageSize <= viewSize ? viewSize - imageSize : 0;
        if (translation < min) {
            return min - translation;
        }
        if (translation > max) {
            return max - translation;
        }
        return 0;
    }

    /**
     * After a scale: fixes the translation and centres the image on each axis where it is smaller
     * than the view.
     */
    public void fixScaleTranslation() {
        fixTranslation();
        touchMatrix.getValues(matrixValues);
        if (getImageWidth() < viewWidth) {
            // A 500 view with a 300 image gives an offset of 100. This overrides the clamp on that
            // axis and centres the image exactly.
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        touchMatrix.setValues(matrixValues);
    }

    /**
     * The point of the bitmap under a point of the view, optionally kept inside the bitmap.
     */
    public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        touchMatrix.getValues(matrixValues);
        float bitmapWidth = getDrawable().getIntrinsicWidth();
        float bitmapHeight = getDrawable().getIntrinsicHeight();
        // Undoes the offset and the scale. With offset 250, an on-screen image width of 500 and a
        // 2000-pixel bitmap, view x 500 maps to bitmap x 1000.
        float bitmapX = (x - matrixValues[Matrix.MTRANS_X]) * bitmapWidth / getImageWidth();
        float bitmapY = (y - matrixValues[Matrix.MTRANS_Y]) * bitmapHeight / getImageHeight();
        if (clipToBitmap) {
            bitmapX = Math.min(Math.max(bitmapX, 0), bitmapWidth);
            bitmapY = Math.min(Math.max(bitmapY, 0), bitmapHeight);
        }
        return new PointF(bitmapX, bitmapY);
    }

    /**
     * The point of the view over a point of the bitmap.
     */
    public PointF transformCoordBitmapToTouch(float bitmapX, float bitmapY) {
        touchMatrix.getValues(matrixValues);
        // The inverse of transformCoordTouchToBitmap, without clipping, so bitmap points outside
        // the bitmap map to view points outside the image.
        float x = matrixValues[Matrix.MTRANS_X] + getImageWidth() * bitmapX / getDrawable().getIntrinsicWidth();
        float y = matrixValues[Matrix.MTRANS_Y] + getImageHeight() * bitmapY / getDrawable().getIntrinsicHeight();
        return new PointF(x, y);
    }

    public void postOnAnimationCompat(Runnable runnable) {
        postOnAnimation(runnable);
    }

    private void notifyMove() {
        if (imageMoveListener != null) {
            imageMoveListener.onMove();
        }
    }

    public void setState(TouchState state) {
        this.state = state;
    }

    public Context getViewContext() {
        return getContext();
    }

    public Matrix getTouchMatrix() {
        return touchMatrix;
    }

    public float[] getMatrixValues() {
        return matrixValues;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public float getImageWidth() {
        // The on-screen size at the current zoom: a fitted width of 500 at 2x gives 1000.
        return fitWidth * currentZoom;
    }

    public float getImageHeight() {
        return fitHeight * currentZoom;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public ImageMoveListener getImageMoveListener() {
        return imageMoveListener;
    }
}
