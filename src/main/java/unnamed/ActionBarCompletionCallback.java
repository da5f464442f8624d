package unnamed;

/**
 * Called when an action bar transition has finished.
 */
public interface ActionBarCompletionCallback {
    void onComplete();
}
