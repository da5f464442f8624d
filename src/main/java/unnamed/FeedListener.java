/*
 * Callback fired when a feed header holder's list of models is updated.
 */
package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

public interface FeedListener {

    void onFeedUpdated(TitleActionHolder holder, List<IFeedModel> feedModel);
}
