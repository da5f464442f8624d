/*
 * Shows a grid of search results the user picks from before posting. onActivityCreated wraps each
 * result in a Box cell for SearchResultsAdapter and attaches ScrollLoader, which calls
 * loadNextPage near the grid's end; PageCallback then appends the page and rebuilds the cells.
 * ResultClick changes the selection, and publish starts PublishCallback, which after its own
 * request hands on to PublishSuccessCallback.
 */
package com.lorvira.android.fragments.imagesearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.SearchResult;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.Box;
import unnamed.BundleConsumer;
import unnamed.ImageVersion;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.MediaRequests;
import unnamed.SearchResultsAdapter;
import unnamed.SearchSelectionManager;
import unnamed.TitleActionBar;

public class PostAsapFragment extends BaseAsapFragment implements BundleConsumer {
    private GridViewWithHeaderAndFooter gridView;
    private View loadingView;
    /**
     * Every result loaded so far; its size is the offset of the next page request.
     */
    List<SearchResult> results;
    List<Box<?>> cells;
    /**
     * loading stops ScrollLoader from starting a second page request, and publishing stops publish
     * from sending a second fetch while one is pending.
     */
    boolean loading, publishing;
    SearchResultsAdapter adapter;
    private ListStateController pagingHelper;

    public static PostAsapFragment newInstance(List<SearchResult> results) {
        PostAsapFragment fragment = new PostAsapFragment();
        fragment.results = results;
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return PostAsapFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_create_post, container, false);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Initialize grid and adapter

        gridView = (GridViewWithHeaderAndFooter) getView().findViewById(R.id.gridView);
        pagingHelper = ListStateController.create(this, gridView, new ActiveCheck(this));
        pagingHelper.setState(LoadingState.NONE);

        // Built only on first creation; when the view is recreated on the same instance, the old
        // adapter and its cells list are reattached to the new grid.
        if (adapter == null) {
            cells = new ArrayList<>();
            adapter = new SearchResultsAdapter(getActivity(), cells, new ResultClick(this));
        }

        //Add loader
        ScrollLoader scrollListener = new ScrollLoader(this);
        gridView.setOnScrollListener(scrollListener);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_loading, gridView, false);
        gridView.addFooterView(loadingView);

        gridView.setAdapter(adapter);

        updateCells(results);
    }

    @Override
    public void onHidden() {
        // Selection lives on the SearchResult objects, which outlive the view, so each selected
        // cell's position i is toggled when the screen hides.
        int i = 0;
        for (Box<?> box : cells) {
            if (box.getValue() instanceof SearchResult && ((SearchResult) box.getValue()).isSelected()) {
                SearchSelectionManager.toggleSelectionPosition(cells, i);
            }
            i++;
        }
    }

    public void onStateChanged(int newState) {

    }

    final void loadNextPage() {
        // Page size is a string resource parsed as an int; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int size = Integer.parseInt(Asap54.getAppContext().getResources().getString(R.string.requestResultsSize));
        loading = true;
        // The offset is results.size(): holding 40 results with a page size of 20 asks for 20 more
        // starting at offset 40.
        MediaRequests.search(getImage(ImageVersion.ORIGINAL).getSearchData().getId(), size, results.size(), getImage(ImageVersion.ORIGINAL).getSearchCriteria(), 0, getImage(ImageVersion.ORIGINAL).getSearchCriteria().getBrand(), new PageCallback(this), null);
    }

    final void publish() {
        if (!publishing) {
            publishing = true;
            MediaRequests.fetchById(getImage(ImageVersion.ORIGINAL).getSearchData().getId(), new PublishCallback(this), getFragmentName());
        }
    }

    final void updateCells(List<SearchResult> response) {
        // Cells are rebuilt from the whole list, not appended, so response must hold every result
        // to show.
        cells.clear();
        for (SearchResult result : response) {
            cells.add(new Box<>(result));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setupActionBar() {
        // Runs only when the activity, its helper and the action bar view all exist; the right
        // title button set here is replaced later by ResultClick.
        if (getBaseActivity() != null && getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            ActionBarTab tab = new ActionBarTab(this);

            getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.title_asaping));

            getActivityHelper().getActionBarView().setLeftButtons(tab, true);

            TitleActionBar item = new TitleActionBar(this, getResources().getString(R.string.count_edit));
            getActivityHelper().getActionBarView().setRightButtons(item, true);

            tab.setOnClickListener(new BackClick(this));
        }
    }

    @Override
    public void accept(Bundle bundle) {

    }
}
