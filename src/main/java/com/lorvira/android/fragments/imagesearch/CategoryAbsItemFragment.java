/*
 * Shows a grid of category cells for one category set and turns a tapped cell into a fresh search.
 * Subclasses pick the categories through getCategories. onActivityCreated either loads them at
 * once or, while the registry holds an event for the categories endpoint, shows a wait state and
 * loads when that event completes. loadCategories builds the cell items off the main thread and
 * hands them to the grid, with this fragment as the click listener. onCategoryClick rewrites the
 * original image's search criteria and opens the results loading screen.
 */
package com.lorvira.android.fragments.imagesearch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.components.collapsegrid.CollapseGrid;
import com.lorvira.core.orm.entities.Category;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.ActivityCheck;
import unnamed.AnalyticsCallback;
import unnamed.ApiEndpoint;
import unnamed.CategoryCellItem;
import unnamed.CategoryClickListener;
import unnamed.CategoryItem;
import unnamed.DevicePrefs;
import unnamed.EventListenerRegistry;
import unnamed.ImageVersion;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.SearchType;

/**
 * Base for the category pages; a subclass only has to supply getCategories, and loading, display
 * and click handling happen here.
 */
public abstract class CategoryAbsItemFragment extends BaseAsapFragment implements CategoryClickListener {

    /**
     * Bound in onActivityCreated; its data is cleared again in onDestroyView.
     */
    CollapseGrid grid;
    int[] cellLayouts;
    /**
     * Rebuilt on each load inside doInBackground and read in onPostExecute, which AsyncTask runs
     * on the main thread after doInBackground has returned.
     */
    ArrayList<CategoryItem> items;
    ListStateController listState;
    private boolean searchKeywordMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_item, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // searchKeywordMode becomes true only when a draft image exists and its search type is
        // KEYWORD; otherwise it keeps its false default.
        if (getImage(ImageVersion.DRAFT) != null) {
            if (getImage(ImageVersion.DRAFT).getSearchType() == SearchType.KEYWORD) {
                searchKeywordMode = true;
            }
        }
        grid = (CollapseGrid) getView().findViewById(R.id.grid);
        // The check callback lets the state controller ask whether the fragment is still attached
        // to an activity.
        listState = ListStateController.create(this, grid, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });
        // Both layouts are handed to every cell item that loadCategories creates.
        cellLayouts = new int[]{
                R.layout.cell_category_first,
                R.layout.cell_category_second,
        };
        if (EventListenerRegistry.getInstance().hasEvent(ApiEndpoint.SOCIAL_GET_CATEGORIES)) {
            // The callback ignores its success flag, so the categories load whether or not the
            // event succeeded.
            EventListenerRegistry.getInstance().addListener(ApiEndpoint.SOCIAL_GET_CATEGORIES, new AnalyticsCallback() {
                @Override
                public void onComplete(boolean success) {
                    loadCategories();
                }
            });
            // The wait state stays until onPostExecute in loadCategories sets NORMAL.
            listState.setState(LoadingState.PLEASEWAIT);
        } else {
            loadCategories();
        }
    }


    /**
     * May return null; loadCategories then passes an empty list and the grid shows no cells.
     */
    public abstract Collection<Category> getCategories();

    public void loadCategories() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Collection<Category> categories = getCategories();

                // A new list on each call, so a second load replaces the previous items instead of
                // appending to them.
                items = new ArrayList<CategoryItem>();
                if (categories != null) {
                    for (Category category : categories) {
                        items.add(new CategoryCellItem(getActivity(), category, cellLayouts, 0, 1));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Passing this routes taps on grid cells to onCategoryClick.
                grid.setData(items, CategoryAbsItemFragment.this);
                listState.setState(LoadingState.NORMAL);
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        grid.clearData();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onCategoryClick(CategoryItem categoryItem) {
        if (categoryItem instanceof CategoryCellItem) {
            Category category = ((CategoryCellItem) categoryItem).getCategory();
            // 1 means the men's tab is selected, anything else the women's
            int cat = DevicePrefs.getInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED");
            // Keywords, brand, merchant id (set to 0) and colors are reset so that only the tapped
            // category and the gender below narrow the new search.
            getImage(ImageVersion.ORIGINAL).getSearchCriteria().setKeywords(null);
            getImage(ImageVersion.ORIGINAL).getSearchCriteria().setBrand(null);
            getImage(ImageVersion.ORIGINAL).getSearchCriteria().setMerchantId(0);
            getImage(ImageVersion.ORIGINAL).getSearchCriteria().setCategory(category);
            getImage(ImageVersion.ORIGINAL).getSearchCriteria().setColors(null);
            if (getImage(ImageVersion.ORIGINAL).getColors() != null) {
                getImage(ImageVersion.ORIGINAL).getColors().clear();
            }

            // Any stored value other than 1, including the unset 0, searches with "female".
            if (cat == 1) {
                getImage(ImageVersion.ORIGINAL).getSearchCriteria().setGender("male");
            } else {
                getImage(ImageVersion.ORIGINAL).getSearchCriteria().setGender("female");
            }
            final ImageSearchResultsLoadingFragment fragment = new ImageSearchResultsLoadingFragment();
            // Opens ImageSearchResultsLoadingFragment in contentView, with fade animations for
            // enter, exit and the back transitions.
            getNavigator().addFragmentAnimated(this, fragment, R.id.contentView, R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out, false);
        }
    }
}
