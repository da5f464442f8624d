/*
 * Shows a swipeable pager of search results, built either from a serialized Post (with results of
 * type ExternalProduct dropped) or from a serialized SearchData passed in the arguments.
 * onActivityCreated reads the arguments once, builds the DetailPagerAdapter, sets up the page
 * indicator and restores the current page. Page changes reset the visible item fragment and store
 * its result in currentResult, which the action bar helper's first button uses to open the product
 * page in a web view; its second button shares the result on the current page. onSuccess swaps in
 * fresh results from a Post, and accept opens a full-screen image activity only while shareReady
 * is armed by onResume or enableFullScreen.
 */
package com.lorvira.android.fragments.asapdetail;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.android.components.IndicatorViewPager;
import com.lorvira.android.fragments.WebViewFragment;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.entities.Post;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetailPagerAdapter;
import unnamed.ImageRequestBuilder;
import unnamed.BundleConsumer;
import unnamed.AnalyticsTracker;
import unnamed.ShareIntentHelper;
import unnamed.AnalyticsEvent;
import unnamed.ApiErrorType;
import unnamed.SimpleCallback;
import unnamed.ApiEndpoint;
import unnamed.ActionBarHelper;
import unnamed.ActionBarTab;
import unnamed.ShareTargetListener;

/**
 * Serves as its own page-change listener, as the callback for a refreshed Post and as the consumer
 * of the bundle that opens the full-screen image.
 */
public class AsapDetailFragment extends BaseAsapFragment implements BundleConsumer,
        SimpleCallback<Post>, ViewPager.OnPageChangeListener {

    /**
     * Page to show; it comes from the arguments, and onDestroyView overwrites it with the pager's
     * current page so a rebuilt view returns to that page.
     */
    private int imagePosition;
    private IndicatorViewPager indicatorPager;
    private DetailPagerAdapter pagerAdapter;
    private List<SearchResult> searchResults;
    private Post post;
    private SearchData searchData;
    private ActionBarHelper actionBarHelper;
    private ViewPager viewPager;
    /**
     * Set on the first onPageScrolled, so that callback runs onPageSelected exactly once.
     */
    private boolean scrollStarted;
    /**
     * Gates accept so that each arming allows one full-screen launch.
     */
    private boolean shareReady;
    /**
     * Keeps a second onActivityCreated on the same instance from reloading arguments and resetting
     * imagePosition.
     */
    private boolean argsLoaded;
    private boolean showToolbar = true;
    /**
     * Analytics screen name of the navigator's top fragment, resolved once and kept.
     */
    private String screenName;

    /**
     * No showToolbar key is stored here, so onActivityCreated falls back to true for this form.
     */
    public static AsapDetailFragment newInstanceForPost(Post post, int imagePosition) {
        AsapDetailFragment f = new AsapDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post_obj", post);
        bundle.putInt("image_position", imagePosition);
        f.setArguments(bundle);
        return f;
    }

    public static AsapDetailFragment newInstanceForSearch(SearchData searchData, int imagePosition, boolean showToolbar) {
        AsapDetailFragment f = new AsapDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchData", searchData);
        bundle.putInt("image_position", imagePosition);
        bundle.putBoolean("showToolbar", showToolbar);
        f.setArguments(bundle);
        return f;
    }

    public void onIndicatorTick(int position) {

    }

    @Override
    public String getFragmentName() {
        return AsapDetailFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Resolved only while unset; position 0 is used when there is no toolbar controller.
        if (screenName == null || screenName.isEmpty()) {
            int productPos = 0;
            if (getToolbarController() != null) {
                productPos = getToolbarController().getCurrentPosition();
            }
            if (getNavigator().getTopFragment(productPos) != null) {
                screenName = AnalyticsTracker.getScreenName(getNavigator().getTopFragment(productPos));
            }
        }

        return inflater.inflate(R.layout.fragment_asapdetail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArgumentsBundle() != null && !argsLoaded) {
            loadArguments();
            argsLoaded = true;
            // getInt returns 0 when the key is absent, so the first page is shown by default.
            imagePosition = getArgumentsBundle().getInt("image_position");
            showToolbar = getArgumentsBundle().getBoolean("showToolbar", true);
        }

        viewPager = (ViewPager) getView().findViewById(R.id.productDetail);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        int headerHeight = (int) getResources().getDimension(R.dimen.toolbar_height);

        // The top margin is 2 either way; the bottom margin is 2 with the toolbar and 0 without
        // it.
        if (showToolbar)
            mlp.setMargins(0, 2, 0, 2);
        else
            mlp.setMargins(0, 2, 0, 0);

        viewPager.setLayoutParams(mlp);
        indicatorPager = (IndicatorViewPager) getView().findViewById(R.id.indicator);

        // With neither a post nor search data there is nothing to page through, so the fragment
        // leaves through back navigation.
        if (post == null && searchData == null) {
            //TODO: Handle this
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            if (post != null) {
                // The results are copied before filtering, so removing ExternalProduct entries
                // leaves the post's own result list unchanged.
                searchResults = new ArrayList<>(post.querySearch().getSearchData().getResults());
                removeExternalProducts(searchResults);
            } else if (searchData != null) {
                searchResults = searchData.getResults();
            }

            // The indicator is hidden when there is only one page or none.
            indicatorPager.setVisibility(searchResults.size() > 1 ? View.VISIBLE : View.GONE);

            pagerAdapter = new DetailPagerAdapter(getChildFragmentManager(), searchResults);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(this);
            // Must follow setAdapter so the position applies to the adapter just set.
            viewPager.setCurrentItem(imagePosition);
            indicatorPager.setPageCount(searchResults.size());
        }
    }

    /**
     * Filters the list in place in two passes, collecting matches first, because removing during
     * the for-each would throw ConcurrentModificationException. It returns how many were dropped:
     * 5 results with 2 of type ExternalProduct leave 3 and return 2.
     */
    private int removeExternalProducts(List<SearchResult> searchResults) {
        List<SearchResult> remove = new ArrayList<>();
        for (SearchResult searchResult : searchResults) {
            if (searchResult.getType().equals("ExternalProduct")) {
                remove.add(searchResult);
            }
        }
        searchResults.removeAll(remove);
        return remove.size();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A post takes precedence, and searchData is read only when there is no post_obj key; a failed
     * cast leaves searchData null, so onActivityCreated backs out.
     */
    private void loadArguments() {
        if (getArgumentsBundle().containsKey("post_obj")) {
            post = (Post) getArgumentsBundle().getSerializable("post_obj");
        } else if (getArgumentsBundle().containsKey("searchData")) {
            try {
                searchData = (SearchData) getArgumentsBundle().getSerializable("searchData");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("image_position", imagePosition);
        outState.putBoolean("showToolbar", showToolbar);
        // Only the post's id is saved, while search data is saved whole.
        if (post != null) {
            outState.putInt("post_id", post.getId());
        } else if (searchData != null) {
            outState.putSerializable("searchData", searchData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the helper once; setupActionBar and onPageSelected both call this and share the same
     * instance.
     */
    private void initHelper() {
        if (actionBarHelper == null) {
            actionBarHelper = new ActionBarHelper(this);
            // The first listener reads currentResult at click time, so it follows later page
            // changes; the second shares whatever page the pager shows.
            actionBarHelper.setClickListeners(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      // currentResult stays null until onPageSelected finds an
                                      // item fragment that has a result.
                                      if (currentResult != null) {
                                          // The shown product's own page, in the dashboard's web view.
                                          WebViewFragment webViewFragment = new WebViewFragment();
                                          Bundle bundle = new Bundle();
                                          bundle.putString("com.lorvira.android.Constants.URL", currentResult.getProductUrl());
                                          bundle.putBoolean("com.lorvira.android.Constants.HAVE_TOOLBAR", true);
                                          webViewFragment.setArguments(bundle);
                                          // Pushed onto the activity's container with slide
                                          // animations for enter, exit and their reverse.
                                          getNavigator().addFragment(AsapDetailFragment.this, webViewFragment, getBaseActivity().getContainerId(),
                                                  R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                                      }
                                  }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareCurrentResult();
                        }
                    });
        }
    }

    /**
     * Reads the result from the pager's current page, not from currentResult, then tracks the
     * event and opens a chooser. The product is shared only after a target is picked, and only if
     * the result has both a name and a product URL.
     */
    final void shareCurrentResult() {
        if (viewPager != null) {
            int page = viewPager.getCurrentItem();
            if (page > -1) {
                final SearchResult result = pagerAdapter.getResult(page);
                if (result != null) {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.ViewProductShare);
                    ShareIntentHelper.showShareChooser(getActivity(), getString(R.string.share_prduct_title), new ShareTargetListener() {
                        @Override
                        public void onTargetSelected(ResolveInfo resolveInfo) {
                            if (result.getName() != null && result.getProductUrl() != null) {
                                ShareIntentHelper.shareProduct(getActivity(), resolveInfo, result, "https://www.shop.example/product/" + result.getId());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Remembers the page before the view goes away; argsLoaded keeps onActivityCreated from
        // overwriting it when the view is rebuilt.
        imagePosition = viewPager.getCurrentItem();
        super.onDestroyView();
    }

    /**
     * Asks the current page's item fragment to redraw. Does nothing before the adapter exists, or
     * when that page is not an AsapDetailItemFragment.
     */
    private void refreshCurrentItem() {
        if (pagerAdapter != null) {
            Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (f != null && f instanceof AsapDetailItemFragment) {
                ((AsapDetailItemFragment) f).refreshView();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicatorPager.onPageScrolled(position, positionOffset, positionOffsetPixels);
        //TODO review the next two lines
        if (!scrollStarted) {
            scrollStarted = true;
            onPageSelected(position);
        }
    }
    /**
     * Result of the page last selected; read by the web view button.
     */
    SearchResult currentResult;

    @Override
    public void onPageSelected(int position) {
        // Uses the pager's current item rather than position; that page is refreshed and reset
        // before its result is read, and the helper is created only once a result exists.
        resetCurrentItem();
        Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (f != null && f instanceof AsapDetailItemFragment) {
            currentResult = ((AsapDetailItemFragment) f).getSearchResult();
            if (currentResult != null) {
                initHelper();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicatorPager.onPageScrollStateChanged(state);
    }

    @Override
    public void onSuccess(Post data, ApiEndpoint endpoint, boolean fromCache) {
        // Skipped when detached. The results are filtered in the post's own list before being
        // handed to the adapter, unlike onActivityCreated, which filters a copy.
        if (getActivity() != null) {
            removeExternalProducts(data.querySearch().getSearchData().getResults());
            pagerAdapter.setResults(data.querySearch().getSearchData().getResults());
            pagerAdapter.refresh();
            indicatorPager.setPageCount(data.querySearch().getSearchData().getResults().size());
        }
    }

    /**
     * Both failure callbacks return true without changing anything on screen.
     */
    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        return true;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
        return true;
    }

    /**
     * Arms shareReady as well as switching the activity to full screen when one is attached.
     */
    public void enableFullScreen() {
        if (getBaseActivity() != null)
            getBaseActivity().setFullScreen(true);

        shareReady = true;
    }
    @Override
    public void accept(Bundle data) {
        // Launches only while armed and then disarms, so later bundles are ignored until onResume
        // or enableFullScreen runs again.
        if (shareReady) {
            Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
            intent.putExtras(data);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            shareReady = !shareReady;
        }
    }
    @Override
    public void setupActionBar() {
        // Does nothing until the helper and the action bar exist.
        if (getActivityHelper() == null || getActivityHelper().getActionBarView() == null)
            return;

        ActionBarTab tab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(tab, true);
        getActivityHelper().getActionBarView().setTitle("");
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        initHelper();
        getActivityHelper().getActionBarView().setRightButtons(actionBarHelper, true);
        refreshCurrentItem();
    }

    public void onNavigateUp() {
        ImageRequestBuilder.with(getActivity()).reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms full-screen launches each time the fragment resumes.
        shareReady = true;
        enableFullScreen();
    }

    /**
     * Calls refreshView and then resetView on the current item fragment, with the same guards as
     * refreshCurrentItem.
     */
    private void resetCurrentItem() {
        if (pagerAdapter != null) {
            Fragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (f != null && f instanceof AsapDetailItemFragment) {
                AsapDetailItemFragment _f = (AsapDetailItemFragment) f;
                _f.refreshView();
                _f.resetView();
            }
        }
    }

}
