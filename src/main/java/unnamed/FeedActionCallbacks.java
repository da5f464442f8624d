package unnamed;

/**
 * Callbacks a feed list hands its adapter for the actions of its rows; the follow list of the
 * address book has none beyond the follow-all header's.
 */
public interface FeedActionCallbacks {
}
