/*
 * Builds the keyword-search screen once the activity exists. It binds one shared `searches` list
 * to the adapter. The search box runs a keyword search on any editor action, and every edit
 * refreshes that list. For blank text the list is the stored recent terms plus the fetched popular
 * ones; for other text it is the autocomplete reply. Network replies come back through
 * runOnMainThread, so every change to the lists happens on the UI thread. The adapter must exist
 * before the initial setText, because that call already fires the text watcher. The tab buttons
 * swap the list for a child page in R.id.content.
 */
package com.lorvira.android.fragments.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.android.fragments.AbsSearchFragment;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.zalrevo.commons.ui.components.ImmEditText;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.ListStateController;
import unnamed.PopularProductsRequest;
import unnamed.ProductAutocompleteRequest;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchHistoryStore;
import unnamed.SearchTermListener;
import unnamed.SimpleCallback;

/**
 * Keyword search. The search box runs a product search for what is typed; below it the products
 * tab offers the user's recent searches and the popular ones, or suggestions while typing, and the
 * people and trending tabs (SearchPeopleFragment, SearchTrendingFragment) show users and tags.
 */
public class SearchProductFragment extends AbsSearchFragment implements SearchTermListener {

    /**
     * Read only once, in onActivityCreated; the no-argument constructor leaves it null.
     */
    private String query;
    private ImmEditText searchBox;
    private StickyListHeadersListView listView;
    private ListStateController stateController;
    private ToggleButton[] tabs;
    /**
     * The adapter keeps this exact list, so it is only ever cleared and refilled in place, never
     * reassigned.
     */
    private final List<ProductSearch> searches = new ArrayList<>();
    /**
     * Empty until the popular-products request succeeds, so until then a blank box shows only
     * recent terms.
     */
    private final List<ProductSearch> popularSearches = new ArrayList<>();
    private SearchHistoryAdapter adapter;

    public SearchProductFragment() {
    }

    /**
     * query, when not null, is put in the search box.
     */
    public SearchProductFragment(String query) {
        this.query = query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_product, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchBox = (ImmEditText) getView().findViewById(R.id.searchBox);
        listView = (StickyListHeadersListView) getView().findViewById(R.id.stickyHeaderList);
        stateController = ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });
        // Created before the setText below, because setText already calls showSearches, which
        // notifies this adapter.
        adapter = new SearchHistoryAdapter(searches, getActivity(), this);
        listView.setAdapter(adapter);

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action counts, whatever actionId or event it carries, and returning
                // true consumes it.
                searchByKeywords(searchBox.getText().toString());
                return true;
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Programmatic edits also land here, including the setText calls in this method
                // and in onSearchSelected.
                showSearches(s.toString());
            }
        });
        // setText fires afterTextChanged, so a query such as "red" shows suggestions for "red";
        // with no query the blank list is filled directly.
        if (query != null) {
            searchBox.setText(query);
        } else {
            showSearches("");
        }

        tabs = new ToggleButton[]{
                (ToggleButton) getView().findViewById(R.id.tab1),
                (ToggleButton) getView().findViewById(R.id.tab2),
                (ToggleButton) getView().findViewById(R.id.tab3)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each anonymous listener captures its own index.
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // Starts on the products tab, which also removes any page found in R.id.content.
        showTab(0);

        // On success the popular terms are replaced and the list is rebuilt for the box's current
        // text; if the box is not blank, that sends a fresh autocomplete request instead.
        new PopularProductsRequest(new SimpleCallback<List<ProductSearch>>() {
            @Override
            public void onSuccess(final List<ProductSearch> result, ApiEndpoint endpoint, boolean fromCache) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        popularSearches.clear();
                        popularSearches.addAll(result);
                        showSearches(searchBox.getText().toString());
                    }
                });
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int code) {
                // Failures change nothing, so the list keeps whatever it already shows.
                return false;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
                return false;
            }
        }).setData(getFragmentName());
    }

    /**
     * With no text: the recent searches, then the popular ones. With text: the suggestions for
     * it, which replace the list when they arrive.
     */
    private void showSearches(final String text) {
        // Whitespace-only text such as "   " trims to empty and takes the history path.
        if (text.trim().length() == 0) {
            searches.clear();
            searches.addAll(SearchHistoryStore.getRecent());
            // Recent terms come first, then popular ones, appended without merging.
            searches.addAll(popularSearches);
            adapter.notifyDataSetChanged();
        } else {
            // Each non-blank edit sends its own request with the trimmed text. If "sh" is answered
            // after the box became "sho", the guard below discards that reply.
            new ProductAutocompleteRequest(new SimpleCallback<List<ProductSearch>>() {
                @Override
                public void onSuccess(final List<ProductSearch> result, ApiEndpoint endpoint, boolean fromCache) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply for text that has since changed is dropped.
                            if (text.equals(searchBox.getText().toString())) {
                                searches.clear();
                                searches.addAll(result);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public boolean onFailCode(ApiEndpoint endpoint, int code) {
                    return false;
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
                    return false;
                }
            }, text.trim()).setData(getFragmentName());
        }
    }

    /**
     * Replies can arrive after the fragment is detached; getActivity is then null and the update
     * is skipped.
     */
    private void runOnMainThread(Runnable action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    /**
     * Tab 0 is the products list; tabs 1 and 2 put the people or trending page in its place.
     */
    private void showTab(int position) {
        // Re-checks the clicked button too, since a ToggleButton flips itself on click and a
        // second tap on the active tab would otherwise uncheck it.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setChecked(i == position);
        }
        Fragment page = getChildFragmentManager().findFragmentById(R.id.content);
        if (position == 0) {
            listView.setVisibility(View.VISIBLE);
            if (page != null) {
                getChildFragmentManager().beginTransaction().remove(page).commit();
            }
        } else {
            listView.setVisibility(View.GONE);
            // Tab 1 gets the people page and any other non-zero position gets trending. A new
            // instance is made on every switch, so returning to a tab rebuilds it.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.content, position == 1 ? new SearchPeopleFragment() : new SearchTrendingFragment())
                    .commit();
        }
    }

    @Override
    public void onSearchSelected(String searchTerm) {
        // This only fills the box; through the text watcher that refreshes suggestions but does
        // not call searchByKeywords.
        searchBox.setText(searchTerm);
    }

    @Override
    public void setupActionBar() {
        // Both checks are needed; without a helper or action bar view nothing is set up.
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setTitle(getString(R.string.search_title));
            ActionBarTab backTab = new ActionBarTab(this);
            backTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
            getActivityHelper().getActionBarView().setRightButtons(null, true);
        }
    }

    @Override
    public ListStateController getLoadingController() {
        // Null until onActivityCreated has run.
        return stateController;
    }
}
