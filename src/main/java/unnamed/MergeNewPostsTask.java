/*
 * Adds the posts from a fresh local load that the feed does not yet contain, then re-sorts the
 * whole feed newest first. doInBackground compares the id of each loaded post against the Posts
 * already in the feed and collects the missing ones. onPostExecute appends them, sorts, calls
 * onPostsMerged, notifies whichever adapters are set, and finally calls onLoadFinished. The feed
 * list is shared with the caller and is read during the background step.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class MergeNewPostsTask extends BaseTask<Void, Void, Void> {
    private List<Post> newPosts;
    private Context context;
    private StickyListHeadersListView listView;
    private List<IFeedModel> feed;
    private int retryCount = 0;
    private final Handler handler;
    private FeedAdapter listAdapter;
    private FeedAdapter adapter;

    public MergeNewPostsTask(Context context, StickyListHeadersListView lv, FeedAdapter adapter, List<IFeedModel> feed) {
        this.feed = feed;
        this.listView = lv;
        this.context = context;
        this.adapter = adapter;
        this.handler = new Handler();
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<Post> priorityPage = PostQueries.loadPosts();
        newPosts = new ArrayList<>();
        boolean isFound = false;
        // A null page leaves newPosts empty, so onPostExecute only re-sorts the feed.
        if(priorityPage != null) {
            for(Post post : priorityPage) {
                isFound = false;
                // A linear scan for each loaded post, stopping at the first Post with the same id
                // and skipping entries that are not Posts. Example: loaded ids 5 and 9 against a
                // feed that holds id 5 add only 9.
                for(int i = 0; i < feed.size() && !isFound; i++) {
                    IFeedModel model = feed.get(i);
                    if(model instanceof Post) {
                        Post p = (Post) model;
                        if (p.getId() == post.getId()) {
                            isFound = true;
                        }
                    }
                }
                if(isFound == false) { //Not in the feed yet
                    newPosts.add(post);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        feed.addAll(newPosts);

        //Sort newest posts first
        Collections.sort(feed, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByDateDesc((IFeedModel) lhs, (IFeedModel) rhs);
            }

            public int compareByDateDesc(IFeedModel model1, IFeedModel model2) {
                int result = 0;
                // A null entry, an entry that is not a Post or a missing date sorts after all dated
                // posts.
                boolean dated1 = model1 instanceof Post && ((Post) model1).getDate() != null;
                boolean dated2 = model2 instanceof Post && ((Post) model2).getDate() != null;
                // Example: a later date against an earlier one gives a negative result, placing
                // the later post first, and two undated entries compare equal.
                if(dated1 && dated2) {
                    final Post post1 = (Post) model1;
                    final Post post2 = (Post) model2;

                    result = post2.getDate().compareTo(post1.getDate());
                } else if (dated1 != dated2) {
                    result = dated1 ? -1 : 1;
                }
                return result;
            }
        });
        // onPostsMerged runs after sorting but before the adapters are notified, and
        // onLoadFinished runs last.
        onPostsMerged();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        onLoadFinished();
    }

    public abstract void onLoadFinished();

    public abstract void onPostsMerged();
}
