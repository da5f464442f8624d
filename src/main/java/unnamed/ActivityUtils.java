/*
 * Makes the given activity rebuild its options menu through invalidateOptionsMenu.
 */
package unnamed;

import android.app.Activity;

public class ActivityUtils {
    public static void refreshOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
