/*
 * Each check asks the app context's package manager for one fixed package name: found means
 * installed, NameNotFoundException means not.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.lorvira.core.Asap54;

/**
 * Whether the apps a screenshot can be shared to are installed on the device.
 */
public class InstalledApps {

    public static boolean isFacebookInstalled() {
        return isInstalled("com.facebook.katana");
    }

    public static boolean isPinterestInstalled() {
        return isInstalled("com.pinterest");
    }

    public static boolean isInstagramInstalled() {
        return isInstalled("com.instagram.android");
    }

    private static boolean isInstalled(String packageName) {
        try {
            // Flags 0: only whether the package exists matters, so the returned info is dropped.
            Asap54.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
