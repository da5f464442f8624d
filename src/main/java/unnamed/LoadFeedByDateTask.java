package unnamed;

import android.widget.BaseAdapter;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class LoadFeedByDateTask extends BaseTask<Void, Void, Void> {
    private List<IFeedModel> feed;
    private final BaseAdapter adapter;

    public LoadFeedByDateTask(List<IFeedModel> feed, BaseAdapter adapter) {
        this.feed = feed;
        this.adapter = adapter;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showStatus(LoadingState.PLEASEWAIT);
    }

    @Override
    protected synchronized Void doInBackground(Void... params) {
        List<Post> localPage = PostQueries.loadPosts();


        // Appended first, then the whole feed is sorted, so earlier entries can move too.
        feed.addAll(localPage);
        //Sort newest posts first
        Collections.sort(feed, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByDate((IFeedModel) lhs, (IFeedModel) rhs);
            }

            public int compareByDate(IFeedModel model1, IFeedModel model2) {
                if(model1 != null && model2 != null) {
                    Post p1 = (Post)model1;
                    Post p2 = (Post)model2;
                    // A post without a date compares as equal to any other.
                    if(p1.getDate() != null && p2.getDate() != null) {
                        //Descending
                        return p2.getDate().compareTo(p1.getDate());
                    }
                }
                return 0;
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Adapter refreshed before onFeedReady, then onFeedFinished.
        adapter.notifyDataSetChanged();

        onFeedReady();
        onFeedFinished();
    }

    public abstract void onFeedReady();

    public abstract void onFeedFinished();

    public abstract void showStatus(LoadingState status);
}
