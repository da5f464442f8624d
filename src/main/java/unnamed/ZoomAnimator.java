package unnamed;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lorvira.android.components.TouchImageView;

public class ZoomAnimator implements Runnable {

    private AccelerateDecelerateInterpolator interpolator;
    private long startTime;
    private float startScale;
    private float targetScale;
    private boolean stretch;
    private float focusX;
    private float focusY;
    private ZoomCallback callback;
    private PointF startPoint;
    private PointF endPoint;

    final TouchImageView view;

    /**
     * Marks the view ANIMATE_ZOOM at once. The pivot is kept in bitmap coordinates so it can be
     * found again after each scale.
     */
    public ZoomAnimator(TouchImageView view, float targetScale,
                        float pivotX, float pivotY, boolean stretch,
                        ZoomCallback callback) {
        this.view = view;
        interpolator = new AccelerateDecelerateInterpolator();
        view.setState(TouchState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        this.startScale = view.getCurrentZoom();
        this.targetScale = targetScale;
        this.stretch = stretch;
        PointF coords = view.transformCoordTouchToBitmap(pivotX, pivotY, false);
        this.focusX = coords.x;
        this.focusY = coords.y;
        this.callback = callback;

        startPoint = view.transformCoordBitmapToTouch(this.focusX, this.focusY);
        // Calculate the center viewCoord we'd like to focus on
        endPoint = new PointF((view.getViewWidth() / 2), (view.getViewHeight() / 2));
    }

    @Override
    public void run() {
        // Scale first, then translate, since the translation measures where the pivot landed after
        // scaling.
        float t = getInterpolatedProgress();
        double currentScale = computeScale(t);
        view.scaleImage(currentScale, focusX, focusY, stretch);
        applyTranslation(t);
        view.fixScaleTranslation();
        view.setImageMatrix(view.getTouchMatrix());
        if (view.getImageMoveListener() != null) {
            view.getImageMoveListener().onMove();
        }
        // Reposted each frame until progress reaches 1, which the interpolator returns only at
        // full time, so the last frame lands on targetScale.
        if (t < 1f) {
            // We haven't finished zooming
            view.postOnAnimationCompat(this);

        } else {
            // Finished zooming
            view.setState(TouchState.NONE);
        }
    }

    /**
     * Translate so that the originally touched position is being tracked.
     * That is to say, make it so that the pivot point ends in the middle of the screen.
     */
    private void applyTranslation(float t) {
        // The pivot moves linearly from its start to the view centre: start x 100, centre 540, t
        // 0.5 gives 320.
        float transX = startPoint.x + (endPoint.x - startPoint.x) * t;
        float transY = startPoint.y + (endPoint.y - startPoint.y) * t;

        // See where the pivot viewCoord is at the moment.
        PointF touchCurrZoom = view.transformCoordBitmapToTouch(focusX, focusY);
        // Move the pivot viewCoord to its interpolated position.
        view.getTouchMatrix().postTranslate(transX - touchCurrZoom.x, transY - touchCurrZoom.y);
    }

    /**
     * @return the interpolated value between 0 and 1 that represents the current progress
     * of the animation. This depends on the currentTime, startTime, and the animation duration.
     */
    private float getInterpolatedProgress() {
        // 500 ms duration. At 250 ms the raw progress is 0.5, and the accelerate-decelerate curve
        // also gives 0.5.
        float t = Math.min(1f, (System.currentTimeMillis() - startTime)
                / 500.0F);
        return interpolator.getInterpolation(t);
    }

    /**
     * @return the factor that scales the current zoom to the interpolated zoom.
     */
    private double computeScale(float t) {
        // Zooming from 1 to 3 at t 0.5 wants 2; at a current zoom of 1.5 the returned factor is
        // 1.33.
        return (double) (startScale + (targetScale - startScale) * t) / view.getCurrentZoom();
    }

}
