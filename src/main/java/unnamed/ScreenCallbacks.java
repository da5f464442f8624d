package unnamed;

/**
 * A screen told when it shows or hides, when its content is ready and when the number of its
 * items changes.
 */
public interface ScreenCallbacks {
    void onVisibilityChanged(boolean isVisible);

    void onContentReady();

    void onItemCountChanged(int itemCount);
}
