package unnamed;

/**
 * Token kinds that a streaming JSON reader reports, one per syntactic element. END_DOCUMENT
 * signals that the input is exhausted.
 */
public enum JsonToken {
    /**
     * An opening square bracket, `[`.
     */
    BEGIN_ARRAY,

    /**
     * An closing square bracket, `]`.
     */
    END_ARRAY,

    /**
     * An opening curly brace, `{`.
     */
    BEGIN_OBJECT,

    /**
     * An closing curly brace, `}`.
     */
    END_OBJECT,

    /**
     * A JSON property name.
     */
    NAME,

    /**
     * A JSON string.
     */
    STRING,

    /**
     * A JSON number.
     */
    NUMBER,

    /**
     * A JSON {@code true} or {@code false}.
     */
    BOOLEAN,

    /**
     * A JSON {@code null}.
     */
    NULL,

    /**
     * The end of the JSON stream.
     */
    END_DOCUMENT
}
