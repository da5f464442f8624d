/*
 * Feed list adapter that picks a cell by each IFeedModel's runtime class. A spacer model binds the
 * follow-all top cell with the whole item list, an empty-feed model shows the find-friends header
 * card, and a User shows a follow row. Any other model gets a blank View. Row ids come from each
 * model's getId.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

public class FeedAdapter2 extends BaseAdapter {

    private final List<IFeedModel> items;
    private final FeedListener feedListener;
    private final UserListener userListener;
    private final Context context;
    private CardActionListener cardListener;

    public FeedAdapter2(Context context, List<IFeedModel> items,
                        FeedListener feedListener,
                        UserListener userListener) {
        this.context = context;
        this.items = items;
        this.feedListener = feedListener;
        this.userListener = userListener;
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
            // The factory receives the whole item list, not only this row's model.
            return FollowAllCellFactory.bindFollowAllTopAlt(context, feedListener, convertView, parent, items);
        } else if (item instanceof FeedEmptyModel) {
            return FindFriendsHeaderCell.getView(context, this.cardListener, convertView, parent);
        } else if (item instanceof User) {
            return FindFriendsUserCells.getFollowUserRowView(context, userListener, convertView, parent, (User) items.get(position));
        } else {
            // A new empty View is made on each call; convertView is never reused here.
            return new View(context);
        }
    }

}
