package unnamed;

/**
 * Called when a toolbar show or hide animation has ended.
 */
public interface AnimationCallback {
    void onComplete();
}
