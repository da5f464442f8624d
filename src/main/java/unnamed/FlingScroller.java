/*
 * Puts whichever platform scroller the API level supports behind one set of calls: below API 9 it
 * uses a Scroller, and from 9 on an OverScroller, with each method forwarding to the chosen one.
 * FlingRunnable starts it with fling, then polls computeScrollOffset and the current position
 * every frame until isFinished.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.lorvira.android.components.TouchImageView;

/**
 * This handles most of the differences of calling the Scroller vs OverScroller.
 */
@TargetApi(9)
public class FlingScroller {

    // Which version of Scroller to use - newer or older?
    boolean useLegacy;

    /**
     * Only the scroller that matches useLegacy is created and the other stays null, so every
     * method branches on useLegacy before using either.
     */
    Scroller scroller;
    OverScroller overScroller;

    final TouchImageView view;

    public FlingScroller(TouchImageView view, Context context) {
        this.view = view;
        if (Build.VERSION.SDK_INT < 9) {
            useLegacy = true;
            scroller = new Scroller(context);
        }
        else {
            useLegacy = false;
            overScroller = new OverScroller(context);
        }
    }

    /**
     * Positions are held within the given min and max on each axis; equal min and max keep that
     * axis fixed.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        if (useLegacy)
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        else
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void forceFinished(boolean finished) {
        if (useLegacy)
            scroller.forceFinished(finished);
        else
            overScroller.forceFinished(finished);
    }

    public boolean isFinished() {
        return useLegacy
                ? scroller.isFinished()
                : overScroller.isFinished();
    }

    /**
     * Advances the position to the current time and returns true while the fling is still moving;
     * FlingRunnable stops reposting once it returns false.
     */
    public boolean computeScrollOffset() {
        if (useLegacy)
            return scroller.computeScrollOffset();

        overScroller.computeScrollOffset();
        return overScroller.computeScrollOffset();
    }

    public int getCurrX() {
        return useLegacy
                ? scroller.getCurrX()
                : overScroller.getCurrX();
    }

    public int getCurrY() {
        return useLegacy
                ? scroller.getCurrY()
                : overScroller.getCurrY();
    }

}
