package unnamed;

/**
 * Told by LoginWaitFragment when a log-in or sign-up has failed, so the screen that added the wait
 * fragment can take it away again.
 */
public interface LoginListener {
    void onLoginComplete();
}
