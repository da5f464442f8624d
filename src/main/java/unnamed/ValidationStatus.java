/*
 * Whether a validator accepted its input; an INVALID result carries a message string resource.
 */
package unnamed;

public enum ValidationStatus {
    OK, INVALID
}
