package unnamed;

/**
 * The outcome of one of the form validators.
 */
public class ValidationResult {
    private final ValidationStatus status;

    public ValidationResult(ValidationStatus status) {
        this.status = status;
    }

    public ValidationStatus getStatus() {
        return status;
    }
}
