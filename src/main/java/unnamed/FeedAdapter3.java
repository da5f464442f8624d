/*
 * List adapter over a caller-supplied list of feed models, held by reference so the adapter reads
 * its current contents each time. Count, items and ids come straight from the list. getView turns
 * spacer models into a follow-all header cell through FollowAllCellFactory, which gets the whole
 * list, and turns every other model into a blank View.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

public class FeedAdapter3 extends BaseAdapter {

    private final List<IFeedModel> feedItems;
    private final Context context;
    private final FeedItemRenderer renderer;
    private final FeedActionCallbacks callbacks;

    public FeedAdapter3(Context context, List<IFeedModel> feedItems, FeedItemRenderer renderer, FeedActionCallbacks callbacks) {
        this.context = context;
        this.feedItems = feedItems;
        this.renderer = renderer;
        this.callbacks = callbacks;
    }

    /**
     *  Returns the number of feed items.
     */
    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return feedItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return feedItems.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IFeedModel item = feedItems.get(i);
        View v;
        if (item instanceof FeedSpacerModel) {
            v = FollowAllCellFactory.bindFollowAllTop(context, renderer, view, viewGroup, feedItems);
        }
        else {
            if (item instanceof User) {
                // users get the same empty placeholder view
            }
            // Each non-spacer row, users included, is a new empty View; the recycled view passed
            // in is not reused.
            v = new View(context);
        }
        return v;
    }
}
