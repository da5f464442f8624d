package unnamed;

/**
 * Tells a helper whether its screen is still attached to an activity, so late results are dropped.
 */
public interface ActivityCheck {
    boolean isActivityAttached();
}
