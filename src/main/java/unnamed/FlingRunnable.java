/*
 * Drives one fling of a TouchImageView's image. The constructor marks the view as flinging and
 * starts a FlingScroller bounded so the image edge cannot pass the view edge. run is reposted each
 * animation frame and moves the touch matrix by the scroller's latest step. cancel stops the
 * scroller and resets the state to NONE.
 */
package unnamed;

import android.graphics.Matrix;

import com.lorvira.android.components.TouchImageView;

public class FlingRunnable implements Runnable {

    FlingScroller scroller;
    int lastX;
    int lastY;

    final TouchImageView view;

    public FlingRunnable(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        view.setState(TouchState.FLING);
        scroller = new FlingScroller(view, view.getViewContext());

        view.getTouchMatrix().getValues(view.getMatrixValues());

        int startX = (int)view.getMatrixValues()[Matrix.MTRANS_X];
        int startY = (int)view.getMatrixValues()[Matrix.MTRANS_Y];
        int minX, maxX, minY, maxY;

        // If the image is wider than the view, the translation ranges from view width minus image
        // width up to 0; a 1500-wide image in a 1080-wide view gives minX -420 and maxX 0.
        // Otherwise both bounds equal startX, so there is no horizontal motion.
        if (view.getImageWidth() > view.getViewWidth()) {
            minX = view.getViewWidth() - (int)view.getImageWidth();
            maxX = 0;

        } else {
            maxX = minX = startX;
        }

        if (view.getImageHeight() > view.getViewHeight()) {
            minY = view.getViewHeight() - (int)view.getImageHeight();
            maxY = 0;

        } else {
            maxY = minY = startY;
        }

        scroller.fling(startX, startY, velocityX, velocityY, minX,
                maxX, minY, maxY);

        lastX = startX;
        lastY = startY;
    }

    public void cancel() {
        if (scroller != null) {
            view.setState(TouchState.NONE);
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {
        if (view.getImageMoveListener() != null) {
            view.getImageMoveListener().onMove();
        }

        // Once the scroller finishes, the field is cleared and the runnable is not reposted, which
        // ends the frame loop.
        if (scroller.isFinished()) {
            scroller = null;
            return;
        }

        // The scroller reports absolute positions but postTranslate is relative, so the step is
        // the change since lastX and lastY; last 100 and now 130 gives a 30 pixel move.
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            view.getTouchMatrix().postTranslate(transX, transY);
            view.fixTranslation();
            view.setImageMatrix(view.getTouchMatrix());
            view.postOnAnimationCompat(this);
        }
    }
}
