/*
 * Thin wrappers over AppOpsManager that map a permission to its app-op name and note that op on a
 * package's behalf.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

class AppOpsHelper {

    public static String toAppOp(final String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteOp(final Context context, final String op, final String packageName) {
        return context.getSystemService(AppOpsManager.class).noteProxyOp(op, packageName);
    }

}
