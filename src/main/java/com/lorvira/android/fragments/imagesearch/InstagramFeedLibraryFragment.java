/*
 * Shows a paged grid of recent Instagram media for the signed-in session and opens a crop screen
 * for a tapped image. onActivityCreated builds the grid, its state controller and loading footer,
 * and starts the first request. requestFeed's callback keeps the next-page cursor and then calls
 * loadLocalItems, which rebuilds items from ImageUrlResolver and refreshes the adapter. The scroll
 * listener calls requestFeed again when the grid's end is visible. The loading flag is set by
 * requestFeed and cleared by the failure callbacks or by loadLocalItems, and while it is set the
 * listener starts no other request.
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

import unnamed.ActionBarTab;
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
import unnamed.InstagramRecentMediaRequest;
import unnamed.InstagramSession;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.RankedItem;
import unnamed.SearchScreenState;
import unnamed.SearchType;
import unnamed.SimpleCallback;

public class InstagramFeedLibraryFragment extends BaseAsapFragment {

    /**
     * Tap handler handed to the adapter; it is built in onActivityCreated before the adapter is
     * created.
     */
    private AlbumClickListener itemClickListener;

    GridViewWithHeaderAndFooter gridView;
    AlbumGridAdapter adapter;
    /**
     * Cursor sent with the next request; it is null before the first reply and after the last
     * page, and the scroll listener treats null or empty as no more pages.
     */
    String nextCursor;
    /**
     * Size of the last resolved list; the scroll listener pages only while it is above zero.
     */
    int loadedCount;
    /**
     * True from requestFeed until a failure callback or loadLocalItems clears it; while true the
     * scroll listener sends no request.
     */
    boolean loading = false;
    ListStateController stateHelper;
    /**
     * The list the adapter holds; it is only assigned once and afterwards cleared and refilled in
     * place, so notifyDataSetChanged shows the new rows.
     */
    List<Box<RankedItem>> items;
    /**
     * Footer cell shown while a page loads; it is removed from the grid once the feed reports no
     * further page.
     */
    View loadingView;

    @Override
    public void onVisibilityChanged(boolean isLazyInit) {
        // Refreshes the action bar each time the fragment becomes visible, whether or not this is
        // the lazy first show.
        setupActionBar();
    }

    @Override
    public String getFragmentName() {
        return null;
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
        // The wait state stays until the first loadLocalItems result sets NORMAL or NO_DATA.
        stateHelper.setState(LoadingState.PLEASEWAIT);

        // The footer is inflated after gridView is found, because inflation uses the grid as
        // parent, and the reply handlers and scroll listener need loadingView.
        addLoadingFooter();
        requestFeed();

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Starts at -1 so the first onScroll call, whose end is at least 0, is never skipped.
            private int lastVisibleEnd = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times for the same position. Returning early when the end of
                // the visible range hasn't moved stops one scroll from sending several page
                // requests; the end of the grid can come into view with the same first row.
                if (lastVisibleEnd == firstVisibleItem + visibleItemCount) return;
                lastVisibleEnd = firstVisibleItem + visibleItemCount;
                // request the next page once the end of the grid is visible
                if (loadedCount > 0 && nextCursor != null && nextCursor.length() != 0 && !loading) {
                    // For example, with 18 cells above, 12 visible and 30 in total, 18 + 12 = 30
                    // reaches the total and the next page is requested.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        requestFeed();
                        // The footer is hidden again by loadLocalItems once the reply has been
                        // handled.
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        itemClickListener = new AlbumClickListener() {

            @Override
            public void onAlbumClick(RankedItem item) {
                // The decode only checks that the image behind the item's title can be read: its
                // bitmap is recycled at once, and when decoding returns null the tap does nothing.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(item.getTitle(), 1, 1);
                if (bitmap != null) {
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();

                    CropImageFragment fragment = new CropImageFragment();
                    Bundle data = new Bundle();
                    // The crop screen receives the item's title under the "imageUrl" key.
                    data.putString("imageUrl", item.getTitle());
                    fragment.setArguments(data);

                    // The crop screen is added over this fragment into R.id.contentView, with
                    // slide animations for entering, leaving and going back.
                    getNavigator().addFragment(InstagramFeedLibraryFragment.this, fragment,
                            R.id.contentView, R.anim.slide_right_left_in,
                            R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        };


        items = new ArrayList<Box<RankedItem>>();
        // The adapter shares the items list, so loadLocalItems changes the rows by mutating it and
        // calling notifyDataSetChanged.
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
     * Resolves items off the UI thread, then updates the view state and clears the loading flag in
     * onPostExecute. The resolver lists every image cached so far, so items is replaced rather than
     * appended to, and loadedCount is 0 only while nothing is cached.
     */
    final void loadLocalItems() {
        new AsyncTask<Void, Void, Void>() {
            private List<Box<RankedItem>> resolved;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread with the activity and a fixed argument; a null result
                // leaves the current items unchanged in onPostExecute.
                resolved = ImageUrlResolver.resolveItems(getActivity(), -34567);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Once the fragment is detached, neither the views nor the fields are touched.
                if (getActivity() == null) return;
                loading = false;
                if (resolved != null) {
                    items.clear();
                    items.addAll(resolved);
                    loadedCount = resolved.size();
                }
                // Decided from the whole list: 0 items shows NO_DATA and 12 shows NORMAL; a null
                // result keeps the old list, so its size decides.
                if (items.size() > 0) {
                    stateHelper.setState(LoadingState.NORMAL);
                } else {
                    stateHelper.setState(LoadingState.NO_DATA);
                }
                // INVISIBLE hides the footer but keeps its space at the bottom of the grid.
                loadingView.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Sets loading before building the request so no scroll can start a second one; the current
     * nextCursor is passed, which is null on the first call for the first page.
     */
    final void requestFeed() {
        loading = true;
        InstagramRecentMediaRequest request = new InstagramRecentMediaRequest(InstagramSession.getInstance().getToken(), new SimpleCallback() {
            @Override
            public void onSuccess(Object data, ApiEndpoint endpoint, boolean wasCache) {
                if (data != null) {
                    // The reply's string form, with every double quote removed, becomes the
                    // cursor; for example "\"abc\"" becomes abc.
                    nextCursor = data.toString();
                    nextCursor = nextCursor.replace("\"", "");
                } else {
                    // Null data means there is no further page. Clearing the cursor stops the
                    // scroll listener from paging, and the footer is removed from the grid on the
                    // UI thread.
                    nextCursor = null;
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            gridView.removeFooterView(loadingView);
                        }
                    });
                }
                // Every success reloads local items whether or not more pages remain, and that
                // reload clears loading.
                loadLocalItems();
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int code) {
                // A failure clears the flag and shows what is cached, so the next scroll can
                // retry with the same cursor.
                loading = false;
                loadLocalItems();
                return false;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                // Handled like onFailCode: the flag is cleared and what is cached is shown.
                loading = false;
                loadLocalItems();
                return false;
            }
        }, nextCursor);
        request.setData(null);
    }

    private void addLoadingFooter() {
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_loading, gridView, false);
        gridView.addFooterView(loadingView);
    }

    @Override
    public void setupActionBar() {
        // Each check returns early, so a detached fragment or an action bar view that is not ready
        // is left alone.
        if (getActivity() == null) return;
        if (getBaseActivity() == null) return;
        if (getActivityHelper() == null) return;
        if (getActivityHelper().getActionBarView() == null) return;

        getActivityHelper().getActionBarView().setTitle(getString(R.string.instagram_photos));
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        // The left button is a tab whose tap goes back through the activity's onBackPressed.
        ActionBarTab addImageBtn = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(addImageBtn, true);

        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }
}
