package unnamed;

/**
 * Opens a post picked from a discover, popular-user or grid cell.
 */
public interface DiscoverListener {
    void onPostSelected(int postId, int userId);
}
