/*
 * Shows the search results of the original image version as a two-column list and lets a keyword
 * search be confirmed from the action bar. onActivityCreated builds the adapter once over
 * listItems, and populateItems refills that same list in place, so the adapter always shows the
 * current rows. searchId is read from the image's search data in loadSearchResults, kept across
 * recreation through onSaveInstanceState, and sent by the right action-bar button. The saving flag
 * blocks repeat sends until an error or fail-code callback clears it.
 */
package com.lorvira.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.core.models.SearchResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarButton;
import unnamed.ActionBarTab;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.Box;
import unnamed.BundleConsumer;
import unnamed.DegradedResultModel;
import unnamed.FeedRequests;
import unnamed.FooterModel;
import unnamed.ImageSearchViewHolder;
import unnamed.ImageVersion;
import unnamed.MediaRequests;
import unnamed.OnRefreshListener;
import unnamed.ResultClickListener;
import unnamed.SearchResultPair;
import unnamed.SearchResultsAdapter;
import unnamed.SearchType;
import unnamed.SimpleCallback;

public class EditPostFragment extends BaseImageSearchFragment implements BundleConsumer, OnRefreshListener {

    private ListView gridView;
    /**
     * Rows handed to the adapter: result pairs or a single degraded placeholder, always followed
     * by one footer. The adapter holds this exact instance, so it is changed in place and never
     * reassigned.
     */
    private List<Box<?>> listItems;
    private SearchResultsAdapter adapter;
    /**
     * -1 means no search id has been loaded; it is also the fallback when saved state has no
     * "searchId" entry.
     */
    int searchId = -1;
    /**
     * True while a fetch started by the right button is in flight; only the error and fail-code
     * callbacks set it back to false.
     */
    boolean saving;

    public void onPageSelected(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_post, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the id saved in onSaveInstanceState, because the else branch below rebuilds
        // rows without reloading searchId.
        if (savedInstanceState != null) {
            searchId = savedInstanceState.getInt("searchId", -1);
        }

        gridView = (ListView) getView().findViewById(R.id.gridView);

        // listItems and adapter outlive a recreated view when the fragment instance is kept, so
        // they are allocated only on first creation.
        if (listItems == null) {
            listItems = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new SearchResultsAdapter(getActivity(), listItems,
                    new ResultClickListener() {
                        @Override
                        public void onSearchResultClick(final ImageSearchViewHolder currentVh, SearchResult result, final int position) {
                            onResultSelected(position);
                        }
                    });
            // First creation loads both searchId and the rows; the else branch only rebuilds rows
            // from the same search data.
            loadSearchResults();
        } else {
            populateItems(getImage(ImageVersion.ORIGINAL).getSearchData().getResults());
        }
        gridView.setAdapter(adapter);

    }


    @Override
    public String getFragmentName() {
        return EditPostFragment.class.getName();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setupActionBar() {
        getActivityHelper().getActionBarView().setTitle(getString(R.string.results_page_title));

        ActionBarTab backTab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        backTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Only keyword searches get a right button; any other search type clears the right side of
        // the action bar.
        if (getImage(ImageVersion.ORIGINAL).getSearchType() == SearchType.KEYWORD) {
            ActionBarButton searchButton = new ActionBarButton(this);
            getActivityHelper().getActionBarView().setRightButtons(searchButton, true);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!saving) {
                        saving = true;
                        // On success a feed update is requested even if the fragment has detached;
                        // RESULT_OK is set and the activity finishes only while an activity is
                        // attached.
                        MediaRequests.fetchById(searchId, new SimpleCallback() {
                            public void onSuccess(Object response, ApiEndpoint endpoint, boolean showLoader) {
                                FeedRequests.requestFeedUpdate();
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent data = new Intent();
                                // When the activity is embedded in a parent activity, the result
                                // is set on the parent so that the caller receives it.
                                if (getActivity().getParent() == null) {
                                    getActivity().setResult(Activity.RESULT_OK, data);
                                } else {
                                    getActivity().getParent().setResult(Activity.RESULT_OK, data);
                                }
                                if(getActivity() != null) {
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.slide_down_up, R.anim.zero_anim);
                                }
                            }

                            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                                // Clearing the flag lets the button send again after a failed
                                // fetch.
                                saving = false;
                                return false;
                            }

                            public boolean onFailCode(ApiEndpoint endpoint, int code) {
                                saving = false;
                                return false;
                            }

                        }, getFragmentName());
                    }
                }
            });
        } else {
            getActivityHelper().getActionBarView().setRightButtons(null, false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id means a recreated fragment sends the same search id as before.
        outState.putInt("searchId", searchId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void accept(Bundle data) {
        // Opens the full-screen image activity with the consumed bundle as its extras, using a
        // fade transition.
        Intent i = new Intent(getActivity(), FullScreenImageActivity.class);
        i.putExtras(data);
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Does nothing while detached, in which case searchId stays at its previous value, -1 on first
     * creation.
     */
    private void loadSearchResults() {
        if (getActivity() != null) {
            searchId = getImage(ImageVersion.ORIGINAL).getSearchData().getId();
            populateItems(getImage(ImageVersion.ORIGINAL).getSearchData().getResults());
        }
    }

    /**
     * Builds a fresh row list first and only then swaps it into listItems. Example: an empty
     * result list gives [degraded placeholder, footer].
     */
    private void populateItems(List<SearchResult> searchResults) {
        List<Box<?>> items = new ArrayList<>();
        if (searchResults.size() == 0) {
            DegradedResultModel degradedResultModel = new DegradedResultModel();
            items.add(new Box<DegradedResultModel>(degradedResultModel));
        } else {

            // Group the results into rows of two
            SearchResult leftResult = null;
            SearchResult rightResult = null;
            int rightIndex = -1, leftIndex = -1;
            // Pairs consecutive results by index. Example: 5 results give pairs (0,1) and (2,3),
            // and result 4 is left over for the check after the loop.
            for (int i = 0; i < searchResults.size(); i++) {
                if (leftResult == null) {
                    leftResult = searchResults.get(i);
                    leftIndex = i;
                } else if (rightResult == null) {
                    rightResult = searchResults.get(i);
                    rightIndex = i;
                }
                // Once both slots are filled, the pair is emitted and both slots are reset to
                // null/-1 so the next result starts a new row.
                if (leftResult != null && rightResult != null) {
                    SearchResultPair pair = new SearchResultPair(leftIndex, leftResult, rightIndex, rightResult);
                    items.add(new Box<SearchResultPair>(pair));
                    leftIndex = rightIndex = -1;
                    leftResult = rightResult = null;
                }
            }
            // With an odd count a lone left result remains; its row has right index -1 and a null
            // right result.
            if (leftResult != null) {
                SearchResultPair pair = new SearchResultPair(leftIndex, leftResult, rightIndex, rightResult);
                items.add(new Box<>(pair));
            }
        }
        FooterModel footerModel = new FooterModel();
        items.add(new Box<>(footerModel));

        // clear plus addAll keeps the instance the adapter holds, and notifyDataSetChanged makes
        // the list redraw.
        listItems.clear();
        listItems.addAll(items);
        adapter.notifyDataSetChanged();

    }

    final void onResultSelected(int i) {
    }

    public void onReload() {

    }

}
