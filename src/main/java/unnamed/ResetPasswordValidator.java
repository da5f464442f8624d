package unnamed;

import com.lorvira.android.R;

/**
 * Checks the reset form before it is sent: the code from the e-mail and a new password.
 */
public class ResetPasswordValidator {

    public static ValidationResult validate(String code, String password) {
        if (code == null || code.isEmpty()) {
            return new ValidationResult(ValidationStatus.INVALID, R.string.reset_code_empty);
        }
        if (password == null || password.isEmpty()) {
            return new ValidationResult(ValidationStatus.INVALID, R.string.signup_precondition_pass_empty);
        }
        return new ValidationResult(ValidationStatus.OK);
    }
}
