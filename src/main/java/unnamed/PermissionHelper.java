/*
 * Requests runtime permissions from an activity, first letting the activity check the request code
 * when it implements the support library's request-code validator. The rationale check forwards
 * straight to the activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat.RequestPermissionsRequestCodeValidator;

public class PermissionHelper {

    public static void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
        if (activity instanceof RequestPermissionsRequestCodeValidator) {
            ((RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
