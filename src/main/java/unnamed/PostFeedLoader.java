package unnamed;

import android.content.Context;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.List;

/**
 * Loads a page of posts and merges them into a shared list that backs an adapter. Subclasses
 * decide how the loading state and errors are shown.
 */
public abstract class PostFeedLoader extends UserFeedTask implements ResponseListener<List<Post>> {
    private final List<IFeedModel> items;
    private final FeedAdapter adapter;
    private final boolean clearOnLoad;
    private IFeedModel lastItem;
    private boolean endReached;
    private Post placeholderPost;
    private boolean showPlaceholder;
    private int page;
    private int limit;
    private final int feedType;


    public PostFeedLoader(Context context, int feedType, int page, int limit, boolean clearOnLoad, boolean showPlaceholder, boolean useCache, boolean ignoreCache, List<IFeedModel> items, FeedAdapter adapter, Object tag) {
        // UserFeedTask takes the page size before the offset.
        super(null, feedType, limit, page, clearOnLoad, useCache, ignoreCache, tag);
        setListener(this);
        this.clearOnLoad = clearOnLoad;
        this.page = page;
        this.limit = limit;
        this.feedType = feedType;
        this.items = items;
        this.adapter = adapter;
        this.showPlaceholder = showPlaceholder;
        this.data = tag;
    }

    @Override
    public void onStart(ApiEndpoint endpoint) {
        // The tail item is captured before the placeholder is appended. A non-null lastItem
        // therefore means the list already held data when this load started.
        if (items != null && items.size() > 0) {
            lastItem = items.get(items.size() - 1);
        }

        if (showPlaceholder) {
            // This placeholder has id -1 and stays in the list only while the load runs. onSuccess
            // removes it again by reference.
            placeholderPost = new Post();
            placeholderPost.setId(-1);
            items.add(placeholderPost);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public List<Post> onResult(List<Post> elements, ApiEndpoint endpoint) {
        return elements;
    }

    @Override
    public void onSuccess(List<Post> elements, ApiEndpoint endpoint) {
        // The list is changed here, on the UI thread that the adapter reads it from. It is cleared
        // only if it held items at start. Clearing also drops the placeholder, so the remove below
        // finds nothing.
        if (lastItem != null && clearOnLoad) {
            items.clear();
        }

        endReached = !BasePostQueries.mergePosts(items, elements);

        if (showPlaceholder) {
            items.remove(placeholderPost);
        }

        adapter.notifyDataSetChanged();
        setLoadingState(page, true, endReached);
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int errorCode) {
        removePlaceholder();
        // The error view appears only when nothing is listed. With existing items, the list stays
        // as it is and only a failed loading state is reported.
        if (items.size() == 0) {
            showError(LoadingState.NO_CONNECTION);
        }
        setLoadingState(page, false, false);

        return true;
    }


    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
        removePlaceholder();
        if (items.size() == 0) {
            showError(LoadingState.NO_CONNECTION);
        }

        setLoadingState(page, false, false);
        return true;
    }

    /**
     * A failed page takes its loading row away again.
     */
    private void removePlaceholder() {
        if (showPlaceholder) {
            items.remove(placeholderPost);
            adapter.notifyDataSetChanged();
        }
    }

    public abstract void setLoadingState(int page, boolean success, boolean endReached);

    public abstract void showError(LoadingState loadingState);
}
