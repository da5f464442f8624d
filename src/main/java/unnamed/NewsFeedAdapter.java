package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.models.inbox.NewsMessage;
import com.lorvira.core.models.inbox.newsmessagesubclasses.NewsMessageHelpResponse;
import com.lorvira.core.models.inbox.newsmessagesubclasses.NewsMessageNormal;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

/**
 * Feed adapter that picks a cell kind per item type. Item ids are positions, so they do not stay
 * with an item when the list changes.
 */
public class NewsFeedAdapter extends BaseAdapter {


    private final Context context;
    private final List<IFeedModel> items;
    private final NewsActionListener listener;

    public NewsFeedAdapter(Context context, List<IFeedModel> feedable, NewsActionListener listener) {
        this.context = context;
        // The list is kept by reference. Changes to it must be followed by notifyDataSetChanged.
        this.items = feedable;
        this.listener = listener;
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
        return position;
    }

    /**
     * @param position    the position of the item in the pool
     * @param convertView the previous view to be reused, potentially null
     * @param parent      the parent in which to populate the view
     * @return the view to be presented for the item at position
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IFeedModel item = items.get(position);

        // Only one view type is reported, so convertView may come from either cell kind. Both
        // builders check the tag's holder type before reusing a view.
        if (item instanceof NewsMessageNormal) {
            return NewsMessageCells.getNewsView(context, listener, convertView, parent, (NewsMessage) items.get(position), position);
        } else if (item instanceof NewsMessageHelpResponse) {
            return NewsMessageCells.getHelpResponseView(context, listener, convertView, parent, (NewsMessage) items.get(position), position);
        }

        // other feed items get an empty view
        return new View(context);
    }
}
