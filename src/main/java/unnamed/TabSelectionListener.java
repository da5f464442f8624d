package unnamed;

/**
 * Tap on one of the feed selector's tabs, by index.
 */
public interface TabSelectionListener {
    void onTabSelected(int index);
}
