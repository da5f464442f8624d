/*
 * Loads featured posts in doInBackground, sorts them by internal id in ascending order, and in
 * onPostExecute appends them to the caller's feed. It then notifies the adapter and calls
 * onFeedReady followed by onFeedFinished. Entries already in the feed are kept ahead of the
 * appended posts, and only the new page is sorted.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class LoadFeedByIdTask extends BaseTask<Void, Void, Void> {
    private List<IFeedModel> feed;
    private final BaseAdapter adapter;
    private List<Post> topPostPage;

    /**
     * Loads posts into the feed, ordered by internal id.
     */
    public LoadFeedByIdTask(List<IFeedModel> feed, BaseAdapter adapter) {
        this.feed = feed;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        // The loading status is shown before the base class's onPreExecute runs.
        showStatus(LoadingState.PLEASEWAIT);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        topPostPage = PostQueries.getFeaturedPosts();

        Collections.sort(topPostPage, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareById((IFeedModel) lhs, (IFeedModel) rhs);
            }

            public int compareById(IFeedModel model1, IFeedModel model2) {
                int result = 0;

                boolean post1 = model1 != null;
                // A null on either side makes the pair compare as equal.
                boolean postResult = post1 & (model2 != null);
                if (postResult) {
                    // Example: internal ids 7 and 3 give 4, so the post with id 3 sorts first.
                    Post p1 = (Post) model1;
                    Post p2 = (Post) model2;

                    //Order by internal id ascending
                    result = p1.getInternalId() - p2.getInternalId();
                }

                return result;
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Appends after whatever the feed already holds, and nothing is cleared or deduplicated
        // here.
        feed.addAll(topPostPage);
        adapter.notifyDataSetChanged();

        onFeedReady();
        onFeedFinished();
    }

    public abstract void onFeedFinished();

    public abstract void onFeedReady();

    public abstract void showStatus(LoadingState status);
}
