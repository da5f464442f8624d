package unnamed;

/**
 * The side of the action bar a panel sits on.
 */
public enum Side {
    LEFT, RIGHT
}
