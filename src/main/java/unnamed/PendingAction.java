package unnamed;

/**
 * Work held back by a layout until it has been laid out once.
 */
public interface PendingAction {
    void perform();
}
