package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

/**
 * The most popular users of find friends: the "follow all" row and one row per user with the
 * user's latest posts, picked by the runtime class of each item. The leading empty model gets an
 * empty row: the tabs above the pages already are the find-friends header.
 */
public class PopularUsersAdapter extends BaseAdapter {

    private final Context context;
    private final List<IFeedModel> items;
    private final FollowAllPopularListener followAllListener;
    private final UserActionListener userListener;
    private final DiscoverListener discoverListener;

    /**
     * The card listener, the feed reload and the flag are taken as the callers pass them and not
     * used here.
     */
    public PopularUsersAdapter(Context context, List<IFeedModel> items,
                               FollowAllPopularListener followAllListener,
                               UserActionListener userListener,
                               CardActionListener cardListener,
                               DiscoverListener discoverListener,
                               Runnable feedReload, boolean flag) {
        this.context = context;
        this.items = items;
        this.followAllListener = followAllListener;
        this.userListener = userListener;
        this.discoverListener = discoverListener;
    }

    /**
     * Redraws the rows after the follow state of the listed users changed.
     */
    public void refreshState() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IFeedModel item = items.get(position);

        if (item instanceof FeedSpacerModel) {
            // The follow-all row receives the whole item list.
            return FollowAllCellFactory.bindFollowAllPopular(context, followAllListener, convertView, parent, items);
        } else if (item instanceof User) {
            return FindFriendsUserCells.getPopularUserView(context, userListener, discoverListener, convertView, parent, (User) item);
        } else {
            return new View(context);
        }
    }
}
