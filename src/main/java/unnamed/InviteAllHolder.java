/*
 * Caches the title and invite-all button of the invite-all header row.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class InviteAllHolder {

    public TextView title;
    public View inviteAllButton;
}
