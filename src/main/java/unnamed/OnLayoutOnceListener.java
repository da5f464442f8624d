/*
 * Runs a task on the next global layout of a view, then never again.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final class OnLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable runnable;

    OnLayoutOnceListener(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself before running, so a layout caused by the task cannot run it
        // a second time.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        runnable.run();
    }
}
