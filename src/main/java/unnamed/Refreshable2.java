package unnamed;

/**
 * Marks the loading screens that run their requests as soon as their activity exists.
 */
public interface Refreshable2 {
}
