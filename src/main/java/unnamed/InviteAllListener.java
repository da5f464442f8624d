package unnamed;

import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

/**
 * Invite-all tap on the invite header, with the whole list.
 */
public interface InviteAllListener {
    void onInviteAllClick(InviteAllHolder holder, List<IFeedModel> models);
}
