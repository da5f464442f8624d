/*
 * Feed model that always reports id 0 and inherits the toolbar spacer layout.
 */
package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

public class BlankFeedModel extends ToolbarPlaceholderFactory implements IFeedModel{

    @Override
    public int getId() {
        return 0;
    }
}
