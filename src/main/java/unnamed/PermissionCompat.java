/*
 * Routes permission lookups to a helper chosen once by API level: ResourceProvider on 23 and
 * above, BaseHelper below. Both public methods delegate to that helper.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class PermissionCompat {
    private static BaseHelper impl;

    public static String permissionToOp(String permission) {
        return impl.lookup(permission);
    }


    public static int checkPermission(Context context, String permission, String opName) {
        return impl.compare(context, permission, opName);
    }

    // picks the implementation for the running API level
    static {

        if (Build.VERSION.SDK_INT >= 23) {
            impl = new ResourceProvider();
        } else {
            impl = new BaseHelper();
        }
    }
}
