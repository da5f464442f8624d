/*
 * Shows a paged grid of liked Instagram media for the signed-in session and opens a crop screen
 * for a tapped image. onActivityCreated builds the grid, its state controller and loading footer,
 * and starts the first request. The request callback keeps the next-page cursor and then calls
 * loadLocalItems, which replaces items with what ImageUrlResolver lists and refreshes the adapter.
 * The scroll listener requests the next page when the grid's end is visible. The loading flag
 * holds back further requests until a reply has been handled.
 */
package com.lorvira.android.fragments.imagesearch;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCheck;
import unnamed.AlbumClickListener;
import unnamed.AlbumGridAdapter;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BitmapUtils;
import unnamed.Box;
import unnamed.ImageUrlResolver;
import unnamed.ImageVersion;
import unnamed.InstagramLikedMediaRequest;
import unnamed.InstagramSession;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.RankedItem;
import unnamed.SearchScreenState;
import unnamed.SearchType;
import unnamed.SimpleCallback;

public class InstagramLikedLibraryFragment extends BaseAsapFragment {

    private AlbumClickListener itemClickListener;
    GridViewWithHeaderAndFooter gridView;
    AlbumGridAdapter adapter;
    /**
     * Cursor for the next request; it is null before the first reply and after the last page, and
     * null or empty stops paging.
     */
    String nextCursor;
    /**
     * Size of the last resolved list; paging waits until it is above zero.
     */
    int loadedCount;
    /**
     * Set by requestFeed and cleared by the failure callbacks or by loadLocalItems while attached;
     * while true the scroll listener sends nothing.
     */
    boolean loading = false;
    ListStateController stateHelper;
    /**
     * Shared with the adapter and refilled in place by loadLocalItems.
     */
    List<Box<RankedItem>> items;
    View loadingView;

    @Override
    public String getFragmentName() {
        return null;
    }

    public void onFragmentVisible(boolean isLazyInit) {
    }

    @Override
    public void onHidden() {
    }

    public void onIndexChanged(int i) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imagesearch_album, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView = (GridViewWithHeaderAndFooter) getView().findViewById(R.id.gridViewAlbum);
        stateHelper = ListStateController.create(this, gridView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });
        // The wait state stays until loadLocalItems first sets NORMAL.
        stateHelper.setState(LoadingState.PLEASEWAIT);

        // The footer must exist before requestFeed runs, since the reply handlers show, hide and
        // remove loadingView.
        addLoadingFooter();
        requestFeed();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Starts at -1 so the first onScroll call is never skipped.
            private int lastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A call with an already seen first visible item returns early; for example, a
                // second call with firstVisibleItem 6 after one with 6 does nothing until the top
                // row changes.
                if (lastFirstVisibleItem == firstVisibleItem) return;
                lastFirstVisibleItem = firstVisibleItem;
                // request the next page once the end of the grid is visible
                if (loadedCount > 0 && nextCursor != null && nextCursor.length() != 0 && !loading) {
                    // For example, with 24 cells above, 12 visible and 36 in total, 24 + 12 = 36
                    // reaches the total and the next page is requested.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        requestFeed();
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        itemClickListener = new AlbumClickListener() {

            @Override
            public void onAlbumClick(RankedItem item) {
                // The decode only checks that the image behind the item's title can be read; its
                // bitmap is recycled at once, and a null result makes the tap do nothing.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(item.getTitle(), 1, 1);
                if (bitmap != null) {
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();

                    CropImageFragment fragment = new CropImageFragment();
                    Bundle data = new Bundle();
                    // The crop screen receives the item's title under the "imageUrl" key.
                    data.putString("imageUrl", item.getTitle());
                    fragment.setArguments(data);

                    getNavigator().addFragment(InstagramLikedLibraryFragment.this, fragment,
                            R.id.contentView, R.anim.slide_right_left_in,
                            R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        };

        items = new ArrayList<Box<RankedItem>>();
        // The adapter shares the items list, so rows change by mutating it and calling
        // notifyDataSetChanged.
        adapter = new AlbumGridAdapter(getActivity(), items, itemClickListener);
        gridView.setAdapter(adapter);

        // Creates the screen state when none exists yet, so the setSearchType call below never
        // runs on null.
        if (getImage(ImageVersion.ORIGINAL) == null) {
            this.setImage(new SearchScreenState());
        }
        getImage(ImageVersion.ORIGINAL).setSearchType(SearchType.INSTAGRAM_LIBRARY);
        // tracking of event
        AnalyticsTracker.trackEvent(AnalyticsEvent.ViewInstagramLibary);
    }

    /**
     * Resolves items in the background, then clears loading and refreshes the grid on the UI
     * thread. The resolver lists every image cached so far, so items is replaced rather than
     * appended to.
     */
    final void loadLocalItems() {
        new AsyncTask<Void, Void, List<Box<RankedItem>>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<Box<RankedItem>> doInBackground(Void... params) {
                // Runs off the UI thread with the activity and a fixed argument; the list is
                // handed to onPostExecute on the UI thread.
                List<Box<RankedItem>> tmp = ImageUrlResolver.resolveItems(getActivity(), -23456);
                return tmp;
            }

            @Override
            protected void onPostExecute(List<Box<RankedItem>> tmp) {
                super.onPostExecute(tmp);
                // The list and loadedCount are replaced before the attach check; only the flag and
                // view updates are skipped after detach.
                items.clear();
                items.addAll(tmp);
                loadedCount = tmp.size();
                if (getActivity() == null) return;
                loading = false;
                // NORMAL replaces the wait state here, whatever the list size.
                stateHelper.setState(LoadingState.NORMAL);
                loadingView.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    final void requestFeed() {
        // Set before the request is built so a scroll cannot start another; the current nextCursor
        // is passed, which is null for the first page.
        loading = true;
        InstagramLikedMediaRequest request = new InstagramLikedMediaRequest(InstagramSession.getInstance().getToken(), new SimpleCallback() {
            @Override
            public void onSuccess(Object data, ApiEndpoint endpoint, boolean wasCache) {
                if (data != null) {
                    // The reply's string form, with every double quote removed, becomes the
                    // cursor; for example "\"abc\"" becomes abc.
                    nextCursor = data.toString();
                    nextCursor = nextCursor.replace("\"", "");
                } else {
                    // No data means the last page has arrived. The cursor is cleared so paging
                    // stops, and the footer is removed from the grid on the UI thread.
                    nextCursor = null;
                    // The removal is posted only while attached, since runOnUiThread is called on
                    // the activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gridView.removeFooterView(loadingView);
                            }
                        });
                    }
                }
                // Every success reloads local items, and that reload clears loading while
                // attached.
                loadLocalItems();
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int code) {
                // A failure clears the flag and shows what is cached; once a page is shown, a later
                // scroll retries with the same cursor.
                loading = false;
                loadLocalItems();
                return false;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                // Handled like onFailCode: the flag is cleared and cached items are shown.
                loading = false;
                loadLocalItems();
                return false;
            }
        }, nextCursor);
        request.setData(null);
    }

    private void addLoadingFooter() {
        // Inflated with the grid as parent for its layout parameters but not attached;
        // addFooterView attaches it.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_loading, gridView, false);
        gridView.addFooterView(loadingView);
    }
}
