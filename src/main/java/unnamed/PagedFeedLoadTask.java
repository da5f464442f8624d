/*
 * Runs one remote page request for a feed and merges the returned posts into it, showing a
 * placeholder row while the request is in progress. The task registers itself as its own response
 * listener. onStart appends a placeholder Post with id -1. onSuccess may clear the feed, then
 * merges the page, removes the placeholder and sorts newest first. onError and onFailCode remove
 * the placeholder and report the failure. Each of these outcomes ends in onPageLoaded, with the
 * page number, whether it succeeded, and whether the end was reached.
 */
package unnamed;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PagedFeedLoadTask extends SocialFeedTask implements ResponseListener<List<Post>> {
    /**
     * True when the last successful page added nothing new to the feed.
     */
    private boolean endReached;
    private Post placeholderPost;
    private int page;
    private int pageSize;
    private final boolean clearOnReload;
    private final List< IFeedModel > feed;
    /**
     * The last feed entry before the request. It is non-null only if the feed held something,
     * which marks the load as a reload.
     */
    private IFeedModel lastPost;
    private FeedAdapter fallbackAdapter;
    private FeedAdapter listAdapter;

    /**
     * Loads a remote page for the given feed.
     */
    public PagedFeedLoadTask(int page, int pageSize, boolean clearOnReload, boolean showStatusLayer, boolean delayListener, List<IFeedModel> feed, FeedAdapter adapter, Object sourcePage) {
        super(null, page, pageSize, clearOnReload, showStatusLayer, delayListener, sourcePage);

        //Receive this request's own callbacks.
        setListener(this);

        this.clearOnReload = clearOnReload;
        this.page = page;
        this.pageSize = pageSize;
        this.feed = feed;
        this.fallbackAdapter = adapter;
    }

    @Override
    public void onStart(ApiEndpoint source) {
        if(feed != null && feed.size() > 0) {
            // Example: with 20 posts in the feed, lastPost is the 20th, and the placeholder
            // becomes entry 21.
            lastPost = feed.get(feed.size() - 1);
        }

        placeholderPost = new Post();
        placeholderPost.setId(-1);
        feed.add(placeholderPost);
        // Notifies listAdapter when it is set, and otherwise the adapter given to the constructor.
        if(listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        } else {
            fallbackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<Post> onResult(List<Post> data, ApiEndpoint source) {
        return data;
    }

    @Override
    public void onSuccess(List<Post> data, ApiEndpoint source) {
        // The feed is changed here, on the UI thread that the list view reads it from.
        //On reload, clear old records before the new page is merged.
        if(lastPost != null && clearOnReload == true && data != null) {
            // A first load into an empty feed never clears, since lastPost stays null. Clearing
            // also removes the placeholder, so the later remove does nothing.
            feed.clear();
        }
        // endReached is the negation of mergePosts' result: the page added nothing new.
        endReached = !PostQueries.mergePosts(feed, data);
        feed.remove(placeholderPost);

        //Sort newest first
        Collections.sort(feed, new Comparator(){
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByDateDesc((IFeedModel)lhs, (IFeedModel)rhs);
            }
            public int compareByDateDesc(IFeedModel lhs, IFeedModel rhs) {
                // Every entry must be a Post with a non-null date here, because both sides are
                // cast and the date is read without checks.
                return ((Post)rhs).getDate().compareTo(((Post)lhs).getDate());
            }
        });
        if(listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        } else {
            fallbackAdapter.notifyDataSetChanged();
        }
        onPageLoaded(page, true, endReached);
    }

    @Override
    public boolean onError(ApiEndpoint source, ApiErrorType errorType) {
        removePlaceholder();
        // The no-connection state is shown only when the feed is empty, so a failed later page
        // leaves the existing posts visible.
        if(feed.size() == 0) {
            showStatus(LoadingState.NO_CONNECTION);
        }
        onPageLoaded(page, false, false);
        return true;
    }

    @Override
    public boolean onFailCode(ApiEndpoint source, int code) {
        removePlaceholder();
        if(feed.size() == 0) {
            showStatus(LoadingState.NO_CONNECTION);
        }
        onPageLoaded(page, false, false);
        return true;
    }

    /**
     * A failed page takes its loading row away again.
     */
    private void removePlaceholder() {
        feed.remove(placeholderPost);
        fallbackAdapter.notifyDataSetChanged();
    }

    public abstract void onPageLoaded(int page, boolean success, boolean endReached);

    public abstract void showStatus(LoadingState status);
}
