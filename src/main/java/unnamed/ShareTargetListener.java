/*
 * Callback that receives the share activity picked in showShareChooser's dialog.
 */
package unnamed;

import android.content.pm.ResolveInfo;

public interface ShareTargetListener {

    void onTargetSelected(ResolveInfo selectedTarget);
}
