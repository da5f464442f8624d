/*
 * Shows the results of a search held in the base fragment's ORIGINAL image as a grid, under a
 * round thumbnail header. On the first view creation it builds the adapter and fills items from
 * the stored SearchData. For non-keyword searches it also turns the thumbnail into bytes and
 * uploads them under the search id, retrying on failure. Scrolling near the end requests further
 * pages, which are appended both to items and to the stored results list. That SearchData is the
 * state shared with the post, detail and refine screens opened from here, and the navigating flag,
 * cleared in onResume, blocks repeated post-screen openings until the fragment resumes.
 */
package com.lorvira.android.fragments.imagesearch;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.android.fragments.asapdetail.AsapDetailFragment;
import com.lorvira.android.fragments.refine.RefineFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.models.SearchResult;
import com.zalrevo.commons.ui.components.CircleImageView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionBarButton;
import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BitmapBytesTask;
import unnamed.Box;
import unnamed.BroadcastAwareFragment;
import unnamed.BundleConsumer;
import unnamed.ImageSearchViewHolder;
import unnamed.ImageVersion;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.MediaRequests;
import unnamed.OnRefreshListener;
import unnamed.ResultClickListener;
import unnamed.SearchResultsAdapter;
import unnamed.SearchType;
import unnamed.SimpleCallback;

public class ImageSearchResultsFragment extends BaseImageSearchFragment implements BundleConsumer, OnRefreshListener, BroadcastAwareFragment {

    SearchResultsAdapter adapter;
    /**
     * Each entry wraps one SearchResult. The same list object is handed to the adapter, so it is
     * cleared and appended in place rather than replaced, and every change is followed by
     * notifyDataSetChanged.
     */
    List<Box<?>> items;

    private FrameLayout imageContainer;
    private CircleImageView imageView;
    /**
     * Only decides whether the thumbnail header is visible; the refine button is added whatever
     * its value.
     */
    public boolean showRefine = true;

    /**
     * Stays -1 until startSearch copies the stored SearchData id; it survives recreation through
     * the "searchId" entry of the instance-state bundle.
     */
    int searchId = -1;
    /**
     * True from the moment a page request is sent until any of its callbacks runs; the scroll
     * listener sends no new page while it is set.
     */
    boolean loadingMore = false;

    private GridViewWithHeaderAndFooter gridView;
    private View loadingView;

    /**
     * Set by openPostFragment and cleared only by resetNavigation, which onResume calls.
     */
    private boolean navigating;
    private ListStateController stateController;

    public ImageSearchResultsFragment() {
    }

    public static ImageSearchResultsFragment newInstance() {
        return new ImageSearchResultsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imagesearch_results, container, false);
    }

    public void onViewReady(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the search id is restored here; items and adapter survive only while the fragment
        // instance itself is kept.
        if (savedInstanceState != null) {
            searchId = savedInstanceState.getInt("searchId", -1);
        }

        gridView = (GridViewWithHeaderAndFooter) getView().findViewById(R.id.gridView);
        imageContainer = (FrameLayout) getView().findViewById(R.id.imageContainer);
        imageView = (CircleImageView) getView().findViewById(R.id.img);

        // Without an ORIGINAL image the header view keeps whatever its layout gives it.
        if (getImage(ImageVersion.ORIGINAL) != null) {
            imageView.setImageBitmap(getImage(ImageVersion.ORIGINAL).getThumbnail());
        }

        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPostFragment();
            }
        });

        // The check handed to the controller reports whether the fragment still has an activity.
        stateController = ListStateController.create(this, gridView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        // items is null only on this instance's first view creation, and then the grid is made
        // fully transparent at once, with a duration of zero.
        if (items == null) {
            items = new ArrayList<>();
            ObjectAnimator.ofFloat(gridView, "alpha", gridView.getAlpha(), 0.0F).setDuration(0L).start();
        }

        // A null adapter means this is the first creation, so the list is filled by startSearch.
        // Otherwise the view is being recreated and items is rebuilt from the SearchData stored at
        // this moment, to which loadNextPage appends each page it receives.
        if (adapter == null) {
            adapter = new SearchResultsAdapter(getActivity(), items, new ResultClickListener() {
                @Override
                public void onSearchResultClick(ImageSearchViewHolder holder, SearchResult sr, int position) {
                    openProductDetail(position, sr);
                }
            });
            startSearch();
        } else {
            List<SearchResult> results = null;
            if (getImage(ImageVersion.ORIGINAL) != null && getImage(ImageVersion.ORIGINAL).getSearchData() != null) {
                results = getImage(ImageVersion.ORIGINAL).getSearchData().getResults();
            }
            // A missing or empty results list shows the no-data state instead of an empty grid.
            if(results != null && results.size() > 0) {
                stateController.setState(LoadingState.NORMAL);
                displayResults(results);
            } else {
                stateController.setState(LoadingState.NO_DATA);
            }
        }

        // A loading cell is added as the grid's footer on every view creation, so it counts in
        // totalItemCount during scrolling.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_loading, gridView, false);
        gridView.addFooterView(loadingView);

        gridView.setAdapter(adapter);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Starts at -1 so the first onScroll call is always checked; after that the
            // end-of-list test runs only when the first visible position changes.
            private int lastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(lastFirstVisibleItem != firstVisibleItem){
                    lastFirstVisibleItem = firstVisibleItem;
                    if(items.size() > 0) {
                        // Example: with totalItemCount 41, a page is requested once
                        // firstVisibleItem + visibleItemCount reaches 39, that is, within two
                        // cells of the end. An empty items list never triggers paging.
                        if (!loadingMore && (firstVisibleItem + visibleItemCount >= totalItemCount - 2)) {
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * The page size is parsed from the requestResultsSize string resource and must be an integer.
     * The offset is the number of items already shown. With a size of 20 and 40 items, the request
     * asks for 20 from offset 40. Each page's results are appended to the stored SearchData and to
     * the grid. loadingMore keeps one page request at a time; failures only clear it.
     */
    final void loadNextPage() {
        int size = Integer.parseInt(Asap54.getAppContext().getResources().getString(R.string.requestResultsSize));
        loadingMore = true;
        // The page is requested for the stored SearchData's id, not the searchId field, with the
        // stored criteria and their brand.
        MediaRequests.search(getImage(ImageVersion.ORIGINAL).getSearchData().getId(),
                size, items.size(), getImage(ImageVersion.ORIGINAL).getSearchCriteria(), 0,
                getImage(ImageVersion.ORIGINAL).getSearchCriteria().getBrand(), new SimpleCallback() {

                    @Override
                    public void onSuccess(Object result, ApiEndpoint endpoint, boolean fromCache) {
                        loadingMore = false;
                        List<SearchResult> searchResults = ((SearchData) result).getResults();
                        // Appending to the stored results in the same order as items keeps grid
                        // positions equal to indexes in that list, which openProductDetail relies
                        // on.
                        getImage(ImageVersion.ORIGINAL).getSearchData().getResults().addAll(searchResults);
                        for (SearchResult sr : searchResults) {
                            items.add(new Box(sr));
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint endpoint, int httpStatusCode) {
                        // A failed page only clears the flag, so the next change of first visible
                        // position near the end sends the request again.
                        loadingMore = false;
                        return false;
                    }

                    @Override
                    public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                        loadingMore = false;
                        return false;
                    }
                }, null
        );
    }

    @Override
    public String getFragmentName() {
        return ImageSearchResultsFragment.class.getName();
    }

    @Override
    public void onResume() {
        // Rebuilding the action bar and clearing navigating on every resume lets the post screen
        // open again after returning from it.
        super.onResume();
        setupActionBar();
        resetNavigation();
    }

    public void onPageSelected(int position) {
    }

    @Override
    public void setupActionBar() {
        // Without an activity nothing is changed, not even the header visibility.
        if (getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(Asap54App.getInstance().getString(R.string.results_page_title));

            // The left tab acts as a back button for the hosting activity.
            ActionBarTab tab = new ActionBarTab(this);
            tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            getActivityHelper().getActionBarView().setLeftButtons(tab, true);

            // Any search type other than KEYWORD counts as an image search, and a missing image
            // counts as neither.
            boolean isFromImageSearch = (getImage(ImageVersion.ORIGINAL) != null && getImage(ImageVersion.ORIGINAL).getSearchType() != SearchType.KEYWORD);
            // The header needs at least five stored results: with 4 it stays hidden, with 5 it can
            // show.
            boolean hasResults = getImage(ImageVersion.ORIGINAL) != null &&
                    getImage(ImageVersion.ORIGINAL).getSearchData() != null &&
                    getImage(ImageVersion.ORIGINAL).getSearchData().getResults() != null &&
                    getImage(ImageVersion.ORIGINAL).getSearchData().getResults().size() >= 5;

            // The refine button is always set, whatever the search type or result count.
            ActionBarButton refineButton = new ActionBarButton(this);
            getActivityHelper().getActionBarView().setRightButtons(refineButton, true);
            refineButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openRefine();
                }
            });


            // The header is visible only when all three conditions hold; otherwise it is GONE and
            // takes no space.
            if(isFromImageSearch && hasResults && showRefine) {
                imageContainer.setVisibility(View.VISIBLE);
            } else {
                imageContainer.setVisibility(View.GONE);
            }
        }
    }

    public void openPostFragment() {
        if (!navigating) {
            navigating = true;
            // Requires the ORIGINAL image and its SearchData to be non-null; the post screen
            // receives the stored results list.
            PostAsapFragment fragment = PostAsapFragment.newInstance(getImage(ImageVersion.ORIGINAL).getSearchData().getResults());
            getNavigator().addFragment(this, fragment, getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only searchId goes into the bundle; the results themselves stay in the ORIGINAL image.
        savedInstanceState.putInt("searchId", searchId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Opens the full-screen image screen with the given bundle as its extras and a fade in both
     * directions; it needs an attached activity.
     */
    @Override
    public void accept(Bundle bundle) {
        Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Each visibility change rebuilds the action bar and, if the grid has rows, jumps to the top
     * and then smooth-scrolls there.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        setupActionBar();
        if(gridView != null && adapter != null) {
            if (adapter.getCount() > 0) {
                gridView.setSelection(0);
                gridView.smoothScrollToPosition(0);
            }
        }
    }

    public void resetNavigation() {
        navigating = false;
    }

    /**
     * Does nothing when detached. The state is set to NORMAL first and only switches to NO_DATA
     * after the stored results turn out to be empty; with no SearchData it stays NORMAL.
     */
    private void startSearch() {
        if (getActivity() != null) {
            stateController.setState(LoadingState.NORMAL);

            if (getImage(ImageVersion.ORIGINAL) != null && getImage(ImageVersion.ORIGINAL).getSearchData() != null) {
                searchId = getImage(ImageVersion.ORIGINAL).getSearchData().getId();
                displayResults(getImage(ImageVersion.ORIGINAL).getSearchData().getResults());
                if (items.isEmpty()) {
                    stateController.setState(LoadingState.NO_DATA);
                }
                if (getImage(ImageVersion.ORIGINAL).getSearchType() != SearchType.KEYWORD) {
                    Bitmap bitmap = getImage(ImageVersion.ORIGINAL).getThumbnail();
                    if (bitmap != null) {
                        new BitmapBytesTask(bitmap) {

                            @Override
                            public void onBytesReady(byte[] byteArray) {
                                // The upload uses the searchId field, which was set from the
                                // stored SearchData just above.
                                uploadImage(searchId, byteArray);
                            }

                        }.execute();
                    }
                }
            }
        }
    }


    private void uploadImage(int searchId, byte[] imageData) {
        // Five retries mean up to six attempts in all.
        uploadImageWithRetries(searchId, imageData, 5);
    }

    /**
     * Each attempt records its own start time, so the tracked upload time covers only the attempt
     * that succeeded. Each failure or error starts a new attempt with one fewer retry until the
     * count reaches 0; from 5 that gives attempts with 5, 4, 3, 2, 1 and 0 retries left.
     */
    final void uploadImageWithRetries(final int searchId, final byte[] imageData, final int retries) {
        final long startTime = System.currentTimeMillis();

        MediaRequests.uploadImage(searchId, imageData, new SimpleCallback() {

            @Override
            public void onSuccess(Object result, ApiEndpoint endpoint, boolean fromCache) {
                final long endTime = System.currentTimeMillis();
                AnalyticsTracker.trackTiming(AnalyticsEvent.ImageUploadTime, endTime - startTime);
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int httpStatusCode) {
                if (retries > 0) {
                    uploadImageWithRetries(searchId, imageData, retries -1);
                }
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                if (retries > 0) {
                    uploadImageWithRetries(searchId, imageData, retries -1);
                }
                return true;
            }

        }, null);
    }

    /**
     * Replaces the whole contents of items with the given results, so the list must not be null.
     */
    private void displayResults(List<SearchResult> searchResults) {
        List<SearchResult> brandedSearchResults = new ArrayList<SearchResult>();
        items.clear();

        for (SearchResult sr : searchResults) {
            items.add(new Box(sr));
        }

        adapter.notifyDataSetChanged();
    }

    private void openProductDetail(int position, SearchResult result) {
        // A null result is ignored: no analytics and no navigation.
        if (result != null) {
            AnalyticsTracker.trackEvent("MerchantNativeViewTag");

            Map<String, String> map = new HashMap<>();
            // The brand, merchant and product values come straight from the result, and the
            // recommended flag is sent as the text "true" or "false".
            map.put("brand", result.getBrand());
            // Only the first category is reported. An empty category list reports none.
            if (!result.getCategory().isEmpty()) {
                map.put("category", result.getCategory().get(0).toString());
            }
            map.put("merchantName", result.getMerchant());
            map.put("merchantId", result.getMerchantId());
            map.put("productId", result.getId());
            map.put("productName", result.getName());
            map.put("personalStylist", String.valueOf(result.isRecommended()));
            map.put("origin", "product-imagesearch");
            AnalyticsTracker.trackEvent(AnalyticsEvent.ClickRetailer, map);
            // The detail screen gets the whole stored SearchData and the clicked position, which
            // indexes that same results list.
            getNavigator().addFragment(this, AsapDetailFragment.newInstanceForSearch(getImage(ImageVersion.ORIGINAL).getSearchData(), position, false),
                    getBaseActivity().getContainerId(),
                    R.anim.slide_right_left_in,
                    R.anim.slide_right_left_out,
                    R.anim.slide_left_right_in,
                    R.anim.slide_left_right_out);
        }
    }

    final void openRefine() {
        // The refine screen edits a fresh draft: setImage keeps this search and drops any older
        // draft, so the next draft is a copy of it.
        setImage(getImage(ImageVersion.ORIGINAL));
        getNavigator().addFragment(this, new RefineFragment(), getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    @Override
    public void onRefresh() {

    }
}
