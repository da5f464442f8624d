/*
 * List item marker whose id is the constant 0.
 */
package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

public class FeedEmptyModel implements IFeedModel {
    @Override
    public int getId() {
        return 0;
    }
}
