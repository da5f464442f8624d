/*
 * List item marker for a header row; its id is the constant 0.
 */
package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

public class FeedHeaderModel implements IFeedModel {

    @Override
    public int getId() {
        return 0;
    }
}
