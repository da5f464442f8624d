package unnamed;

import com.lorvira.android.R;

/**
 * The checks the sign-up form runs before anything is sent: an e-mail that has the form of one and
 * a password. The username may be empty (the e-mail sign-up has none), and so may the gender.
 */
public class SignupValidation {

    public static SignupResult validateSignup(String username, String password, String email, String gender) {
        if (email == null || email.isEmpty()) {
            return new SignupResult(ValidationCode.EMAIL_EMPTY, R.string.signup_precondition_user_email_empty);
        }
        if (EmailValidator.validate(email).getStatus() != ValidationStatus.OK) {
            return new SignupResult(ValidationCode.EMAIL_INVALID, R.string.invalid_email_message);
        }
        if (password == null || password.isEmpty()) {
            return new SignupResult(ValidationCode.PASSWORD_EMPTY, R.string.signup_precondition_pass_empty);
        }
        return new SignupResult(ValidationCode.OK, 0);
    }
}
