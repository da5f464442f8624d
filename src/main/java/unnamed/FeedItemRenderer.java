package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

/**
 * Follow-all tap on the top follow cell, with the whole list.
 */
public interface FeedItemRenderer {
    void onFollowAllClick(TitleActionHolder holder, List<IFeedModel> items);
}
