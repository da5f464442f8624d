package unnamed;

import android.util.Patterns;

import com.lorvira.android.R;

/**
 * Checks that a typed e-mail address has the form of one.
 */
public class EmailValidator {

    public static ValidationResult validate(String email) {
        boolean valid = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        return valid ? new ValidationResult(ValidationStatus.OK) : new ValidationResult(ValidationStatus.INVALID, R.string.invalid_email_message);
    }
}
