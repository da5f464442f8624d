/*
 * A checked IOException subtype that carries only a message string, without a cause.
 */
package unnamed;

import java.io.IOException;

public final class StreamParseException extends IOException {

    private static final long serialVersionUID = 1L;

    public StreamParseException(String message) {
        super(message);
    }

}
