package unnamed;

import android.util.Patterns;

/**
 * Checks that a typed e-mail address has the form of one.
 */
public class EmailValidator {

    public static ValidationResult validate(String email) {
        boolean valid = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        return new ValidationResult(valid ? ValidationStatus.OK : ValidationStatus.INVALID);
    }
}
