package unnamed;

/**
 * The outcome of one of the form validators.
 */
public class ValidationResult {
    private final ValidationStatus status;
    private final int messageResId;

    public ValidationResult(ValidationStatus status) {
        this(status, 0);
    }

    /**
     * messageResId: the string that tells the user what is wrong (0 when nothing is).
     */
    public ValidationResult(ValidationStatus status, int messageResId) {
        this.status = status;
        this.messageResId = messageResId;
    }

    public ValidationStatus getStatus() {
        return status;
    }

    public int getMessageResId() {
        return messageResId;
    }
}
