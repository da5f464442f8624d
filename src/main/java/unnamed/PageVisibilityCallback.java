package unnamed;

/**
 * Told by a pager page when it is shown and when it is hidden.
 */
public interface PageVisibilityCallback {
    void notifyShown();

    void notifyHidden();
}
