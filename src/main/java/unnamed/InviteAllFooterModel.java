/*
 * List item marker for the invite-all footer; its id is the constant 0.
 */
package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

public class InviteAllFooterModel implements IFeedModel {

    @Override
    public int getId() {
        return 0;
    }
}
