package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

/**
 * Follow-all tap on the popular users header, with the whole list.
 */
public interface FollowAllPopularListener {
    void onFollowAllClick(TitleActionHolder holder, List<IFeedModel> items);
}
