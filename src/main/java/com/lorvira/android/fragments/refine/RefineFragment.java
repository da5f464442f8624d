/*
 * Builds the refine screen: a tabbed pager of filter pages, a clear-all action that resets the
 * draft image's search criteria, and an apply button that folds the selected colors' tags into
 * those criteria and starts a search. Every read and write goes through
 * getImage(ImageVersion.DRAFT), the same draft that the child tab fragments edit. A successful
 * search stores the returned SearchData on the draft, passes the draft to setImage, and navigates
 * back to close the screen. Failures switch the ListStateController overlay to a no-connection
 * state. That controller is created in onActivityCreated, so applyFilters and runSearch need that
 * method to have run first.
 */
package com.lorvira.android.fragments.refine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.SearchData;
import com.lorvira.core.orm.entities.AsapColor;
import com.astuetz.PagerSlidingTabStrip;
import com.zalrevo.commons.ui.components.ImmButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.FontProvider;
import unnamed.ImageVersion;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.MediaRequests;
import unnamed.RefineTabsAdapter;
import unnamed.SearchHistory;
import unnamed.SearchType;
import unnamed.SimpleCallback;
import unnamed.TitleActionBar;

public class RefineFragment extends BaseAsapFragment {

    private ViewPager viewPager;
    private RefineTabsAdapter pagerAdapter;
    /**
     * Switches the refine_view between waiting and no-connection states. It is null until
     * onActivityCreated has run.
     */
    private ListStateController filterHelper;
    private PagerSlidingTabStrip tabStrip;
    private ImmButton applyButton;

    @Override
    public String getFragmentName() {
        return RefineFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refine, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();

        //setup viewpager
        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // The adapter gets the child fragment manager, so the tab pages are nested fragments tied
        // to this fragment's lifecycle.
        pagerAdapter = new RefineTabsAdapter(getChildFragmentManager(), getNavigator());
        viewPager.setAdapter(pagerAdapter);

        //setup tabs
        tabStrip = (PagerSlidingTabStrip)getView().findViewById(R.id.refine_tabs_indicator);
        // This must come after setAdapter, because the strip builds its tabs from the pager's
        // adapter.
        tabStrip.setViewPager(viewPager);

        //setup apply button
        applyButton = (ImmButton)getView().findViewById(R.id.refine_btn_apply);

        // The typeface is looked up by its font file name and applied only to the tab labels.
        Typeface font = FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Book.ttf");
        tabStrip.setTypeface(font, Typeface.NORMAL);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilters();
            }
        });

        // The controller is given an attachment check that reports true only while getActivity()
        // is non-null.
        filterHelper = ListStateController.create(this, getView().findViewById(R.id.refine_view), new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

    }

    @Override
    public void setupActionBar() {
        // When the fragment is detached nothing is set up, so no action bar buttons are added.
        if (getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(getString(R.string.refine_title));

            ActionBarTab backBtn = new ActionBarTab(this);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });

            TitleActionBar clearBtn = new TitleActionBar(this, getString(R.string.btn_clearall));
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetFilters();
                }
            });

            // Clear-all goes on the right and back on the left. Each call passes a single button
            // plus a flag.
            getActivityHelper().getActionBarView().setRightButtons(clearBtn, true);
            getActivityHelper().getActionBarView().setLeftButtons(backBtn, true);
        }
    }

    public void clearState() {
    }

    /**
     * Collects the tags of every draft color into one flat list, in order, and stores it as the
     * criteria's colors before searching. For example, colors tagged ["red","crimson"] and
     * ["navy"] give ["red","crimson","navy"], and colors with null or empty tag arrays add
     * nothing. When the draft has no colors list, the criteria's colors keep their earlier value.
     */
    final void applyFilters() {
        // The wait state stays up for the whole request. Only the failure callbacks replace it,
        // because success leaves the screen.
        filterHelper.setState(LoadingState.PLEASEWAIT);

        List<String> colorAndPriceTags = new ArrayList<String>();
        if (getImage(ImageVersion.DRAFT).getColors() != null) {
            for (AsapColor color : getImage(ImageVersion.DRAFT).getColors()) {
                String[] tags = color.getTags();
                if (tags != null && tags.length > 0) {
                    for (String tag : tags) {
                        colorAndPriceTags.add(tag);
                    }
                }
            }
            getImage(ImageVersion.DRAFT).getSearchCriteria().setColors(colorAndPriceTags);
        }

        runSearch();
    }

    public void onProgressChanged(int progress) {
        //do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets every refinement on the draft to empty. Merchant, brand, criteria colors and the
     * draft's own color list become null, both price bounds become 0 (which the price tab reads as
     * no range), sort field and order become null, and on-sale becomes false.
     */
    public void resetFilters() {
        getImage(ImageVersion.DRAFT).getSearchCriteria().setMerchant(null);
        getImage(ImageVersion.DRAFT).getSearchCriteria().setBrand(null);
        getImage(ImageVersion.DRAFT).getSearchCriteria().setColors(null);

        getImage(ImageVersion.DRAFT).setColors((List<AsapColor>)null);

        getImage(ImageVersion.DRAFT).getSearchCriteria().setMinPrice(0);
        getImage(ImageVersion.DRAFT).getSearchCriteria().setMaxPrice(0);
        getImage(ImageVersion.DRAFT).getSearchCriteria().setSortBy(null);
        getImage(ImageVersion.DRAFT).getSearchCriteria().setSortOrder(null);

        getImage(ImageVersion.DRAFT).getSearchCriteria().setOnSale(false);



        // The field that defines the search is kept: a keyword search keeps its keywords and loses
        // its category, and any other search type keeps its category and loses its keywords.
        if (getImage(ImageVersion.DRAFT).getSearchType() == SearchType.KEYWORD) {
            getImage(ImageVersion.DRAFT).getSearchCriteria().setCategory(null);
        } else {
            getImage(ImageVersion.DRAFT).getSearchCriteria().setKeywords(null);
        }

        // The adapter and pager are told to refresh so that the visible tabs can show the cleared
        // criteria.
        pagerAdapter.notifyDataSetChanged();
        viewPager.invalidate();
    }

    /**
     * Asks for a page size read from the requestResultsSize string resource, which must parse as
     * an integer or parseInt throws. The color argument is fixed at 0, and the draft's SearchData
     * id, criteria and brand are passed along.
     */
    public void runSearch() {
        int requestResults = Integer.parseInt(Asap54.getAppContext().getResources().getString(R.string.requestResultsSize));
        final long fetchStartTime = System.currentTimeMillis();

        int color = 0;

        MediaRequests.search(getImage(ImageVersion.DRAFT).getSearchData().getId(), requestResults, color, getImage(ImageVersion.DRAFT).getSearchCriteria(), 0, getImage(ImageVersion.DRAFT).getSearchCriteria().getBrand(), new SimpleCallback() {
            @Override
            public void onSuccess(Object object, unnamed.ApiEndpoint requestedEndpoint, boolean fromCache) {
                // Milliseconds from just before the request to the success callback, reported as
                // the SearchTime timing.
                long loadtime = System.currentTimeMillis() - fetchStartTime;
                AnalyticsTracker.trackTiming(AnalyticsEvent.SearchTime, loadtime);
                // The draft is re-checked here because it may have gone away while the request was
                // in flight. Only a non-null draft is added to search history.
                if (getImage(ImageVersion.DRAFT) != null) {
                    SearchHistory.add(getImage(ImageVersion.DRAFT).getSearchCriteria(), getImage(ImageVersion.DRAFT).getSearchType());
                }

                SearchData searchData = (SearchData) object;
                if (getImage(ImageVersion.DRAFT) != null) {
                    getImage(ImageVersion.DRAFT).setSearchData(searchData);
                }
                // setImage receives the draft even when the checks above found it null.
                setImage(getImage(ImageVersion.DRAFT));

                if (getActivity() != null) {
                    // Navigating back closes the refine screen once the results are on the draft.
                    getActivity().onBackPressed();
                }
            };

            // Both failure paths replace the wait state with the error state and return false.
            @Override
            public boolean onError(ApiEndpoint requestedEndpoint, ApiErrorType apiErrorType) {
                filterHelper.setState(LoadingState.NO_CONNECTION);
                return false;
            }

            @Override
            public boolean onFailCode(ApiEndpoint requestedEndpoint, int httpStatusCode) {
                filterHelper.setState(LoadingState.NO_CONNECTION);
                return false;
            }
        }, getFragmentName());
    }
}
