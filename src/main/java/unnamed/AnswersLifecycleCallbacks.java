/*
 * Forwards activity lifecycle changes to a LifecycleEventRecorder and drives a BackgroundDetector.
 * A pause schedules a delayed background check and a resume cancels it, so moving between
 * activities does not notify background listeners. Create, save-state and destroy callbacks are
 * ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

class AnswersLifecycleCallbacks extends LifecycleCallbacks {
    private final LifecycleEventRecorder eventRecorder;
    private final BackgroundDetector backgroundDetector;

    public AnswersLifecycleCallbacks(LifecycleEventRecorder lifecycleEventRecorder, BackgroundDetector backgroundDetector) {
        this.eventRecorder = lifecycleEventRecorder;
        this.backgroundDetector = backgroundDetector;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.eventRecorder.recordLifecycleEvent(activity, LifecycleEventType.START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.eventRecorder.recordLifecycleEvent(activity, LifecycleEventType.RESUME);
        // This runs after RESUME is recorded. It also sets the detector's inBackground to false,
        // which is what lets the next pause schedule a check.
        this.backgroundDetector.cancelPendingCheck();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.eventRecorder.recordLifecycleEvent(activity, LifecycleEventType.PAUSE);
        // If no activity resumes before the detector's delay runs out, its background listeners
        // are notified.
        this.backgroundDetector.scheduleBackgroundCheck();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.eventRecorder.recordLifecycleEvent(activity, LifecycleEventType.STOP);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
