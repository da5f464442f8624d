/*
 * Treats the app as backgrounded when a scheduled check is not cancelled in time, then notifies
 * the registered listeners on the executor's thread. scheduleBackgroundCheck and
 * cancelPendingCheck are meant to be called on pause and resume. The pending check is held in an
 * AtomicReference so that either side can clear it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

class BackgroundDetector {
    private final List<BackgroundListener> backgroundListeners = new ArrayList<>();
    private final ScheduledExecutorService executor;
    private volatile boolean enabled = true;
    final AtomicReference<ScheduledFuture<?>> backgroundTask = new AtomicReference<>();
    /**
     * Starts true, so scheduleBackgroundCheck does nothing until cancelPendingCheck has run once.
     */
    boolean inBackground = true;

    public BackgroundDetector(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    final void notifyBackgroundListeners() {
        Iterator iterator = this.backgroundListeners.iterator();

        while(iterator.hasNext()) {
            BackgroundListener listener = (BackgroundListener)iterator.next();
            listener.onBackground();
        }

    }

    public void addBackgroundListener(BackgroundListener listener) {
        this.backgroundListeners.add(listener);
    }

    public void cancelPendingCheck() {
        this.inBackground = false;
        ScheduledFuture<?> future = this.backgroundTask.getAndSet((ScheduledFuture)null);
        if(future != null) {
            // cancel(false) does not interrupt a check that has already started notifying
            // listeners.
            future.cancel(false);
        }

    }

    public void scheduleBackgroundCheck() {
        // Disabling only stops new checks; a check that is already scheduled still runs.
        if(this.enabled && !this.inBackground) {
            this.inBackground = true;

            try {
                // Example: a pause at 0 ms schedules the check for 5000 ms. A resume at 2000 ms
                // cancels it; with no resume, the listeners are called at 5000 ms.
                this.backgroundTask.compareAndSet((ScheduledFuture)null, this.executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The reference is cleared before listeners run, so a later
                        // cancelPendingCheck finds nothing to cancel.
                        BackgroundDetector.this.backgroundTask.set((ScheduledFuture)null);
                        BackgroundDetector.this.notifyBackgroundListeners();
                    }
                }, 5000L, TimeUnit.MILLISECONDS));
            } catch (RejectedExecutionException e) {
                Logging.getLogger().w("Answers", "Failed to schedule background detector", e);
            }

        }
    }
}
