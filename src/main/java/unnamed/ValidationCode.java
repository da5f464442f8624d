/*
 * Which sign-up check failed, in the order SignupValidation runs them; OK when all pass.
 */
package unnamed;

public enum ValidationCode {
    OK, EMAIL_EMPTY, EMAIL_INVALID, PASSWORD_EMPTY
}
