/*
 * Implements BaseHelper's lookup and compare by calling AppOpsHelper's static methods and
 * returning their results unchanged.
 */
package unnamed;

import android.content.Context;

/**
 * Delegates both operations to AppOpsHelper.
 */
class ResourceProvider extends BaseHelper {

    @Override
    public String lookup(String permString) {
        return AppOpsHelper.toAppOp(permString);
    }

    @Override
    public int compare(Context context, String op, String callingPackage) {
        return AppOpsHelper.noteOp(context,op,callingPackage);
    }
}
