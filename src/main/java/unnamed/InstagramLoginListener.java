package unnamed;

/**
 * Marker for a caller that waits on the Instagram login screen; its callers pass none.
 */
public interface InstagramLoginListener {
}
