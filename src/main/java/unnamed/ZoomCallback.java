package unnamed;

/**
 * Handed to a zoom animation by the one who started it.
 */
public interface ZoomCallback {
}
