/*
 * Rebuilds a feed list by merging its current entries with locally loaded posts and sorting them
 * newest first. onPreExecute copies the feed into a pending list. doInBackground adds the loaded
 * page to that copy and sorts it. onPostExecute moves the copy's contents into the caller's feed,
 * notifies the adapter, and then runs onFeedReady followed by onFeedFinished. The caller's list
 * changes only in onPostExecute.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class LoadFeedByDateTask extends BaseTask<Void, Void, Void> {
    private List<IFeedModel> feed;
    private List<IFeedModel> pending;
    private final BaseAdapter adapter;

    public LoadFeedByDateTask(List<IFeedModel> feed, BaseAdapter adapter) {
        this.feed = feed;
        this.adapter = adapter;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The work is done on a copy, so the feed the adapter shows stays the same while sorting
        // runs.
        pending = new ArrayList<IFeedModel>(feed);
        showStatus(LoadingState.PLEASEWAIT);
    }

    @Override
    protected synchronized Void doInBackground(Void... params) {
        List<Post> localPage = PostQueries.loadPosts();


        pending.addAll(localPage);
        //Sort newest posts first
        Collections.sort(pending, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByDate((IFeedModel) lhs, (IFeedModel) rhs);
            }

            public int compareByDate(IFeedModel model1, IFeedModel model2) {
                // Every non-null entry must be a Post, because both sides are cast before the date
                // is read.
                boolean dated1 = model1 != null && ((Post)model1).getDate() != null;
                boolean dated2 = model2 != null && ((Post)model2).getDate() != null;
                // A post without a date sorts after all dated posts.
                if(dated1 && dated2) {
                    Post p1 = (Post)model1;
                    Post p2 = (Post)model2;
                    //Descending
                    return p2.getDate().compareTo(p1.getDate());
                }
                // Example: a dated post against an undated one returns -1, placing the dated post
                // first, and two undated posts compare equal.
                if(dated1) {
                    return -1;
                }
                if(dated2) {
                    return 1;
                }
                return 0;
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Clearing and then refilling keeps the same list instance the caller passed in.
        feed.clear();
        feed.addAll(pending);
        pending = null;
        adapter.notifyDataSetChanged();

        onFeedReady();
        onFeedFinished();
    }

    public abstract void onFeedReady();

    public abstract void onFeedFinished();

    public abstract void showStatus(LoadingState status);
}
