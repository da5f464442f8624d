package unnamed;

/**
 * Handed by the feed screens to FeedAdapter and on to each post cell; it asks for nothing.
 */
public interface CommentLoadCallback {
}
