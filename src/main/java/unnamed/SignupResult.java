package unnamed;

/**
 * The outcome of the sign-up checks: a code and the string resource of the message to show.
 */
public class SignupResult {
    private final ValidationCode code;
    private final int messageId;

    public SignupResult(ValidationCode code, int messageId) {
        this.code = code;
        this.messageId = messageId;
    }

    public ValidationCode getCode() {
        return code;
    }

    public int getMessageId() {
        return messageId;
    }
}
