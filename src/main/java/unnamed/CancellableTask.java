package unnamed;

import android.os.AsyncTask;

public abstract class CancellableTask extends AsyncTask {
    private boolean cancelled;

    @Override
    protected void onPostExecute(Object o) {
        // The result must be null or a Void, or the cast throws ClassCastException.
        finish((Void)o);
    }

    /**
     * Only sets a flag; background work still runs, and only onCompleted is suppressed.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Runs the completion callback unless cancel() was called.
     */
    protected final void finish(Void aVoid) {
        super.onPostExecute(aVoid);
        if(!cancelled) {
            onCompleted();
        }
    }

    /**
     * Only called if cancel isn't called first. cancel() completely suppresses this method.
     */
    public abstract void onCompleted();
}
