/*
 * Shows a sticky-header list of hashtags. A featured-tags load starts when the activity is
 * created, and the result is shown after the recent hashtag searches. A SEARCH_TAGS result
 * replaces the list with only the search results. The fragment is the load's callback. onSuccess
 * builds each new list under a static lock and posts the swap of the shared hashtags list, plus
 * adapter notification, to the main thread.
 */
package com.lorvira.android.fragments.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.zalrevo.commons.ui.components.ImmEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.HashtagAdapter;
import unnamed.HashtagStore;
import unnamed.SimpleCallback;

public class SearchTrendingFragment extends Fragment implements SimpleCallback<List<HashtagSearch>> {

    /**
     * Static, so onSuccess calls are serialized across every instance of this fragment, not just
     * one.
     */
    private static Object lock = new Object();

    private StickyListHeadersListView listView;
    private ImmEditText searchBox;

    private Timer timer = new Timer();
    private final long searchDelay = 200;

    HashtagAdapter adapter;
    private List<HashtagSearch> hashtags;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_tab_page, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (StickyListHeadersListView) getView().findViewById(R.id.stickyHeaderList);

        searchBox = (ImmEditText) (getActivity()).findViewById(R.id.searchBox);

        // Reuses an existing list so the adapter and onSuccess always share one list object.
        if (hashtags == null) hashtags = new ArrayList<>();

        adapter = new HashtagAdapter(hashtags, getActivity());
        listView.setAdapter(adapter);

        // Request the featured tags
        HashtagStore.load(this, null);
    }


    @Override
    public void onSuccess(List<HashtagSearch> result, ApiEndpoint source, boolean dataFresh) {

        synchronized(lock) {
            // Run ui updates
            Runnable uiUpdate = null;

            // Returning here also releases the lock, and no update is posted for a null result or
            // a detached fragment.
            if (result == null || getActivity() == null) return;

            // The new contents are built under the lock; the list change and notifyDataSetChanged
            // are posted to the main thread.
            final Handler handler = new Handler(getActivity().getMainLooper());

            if (source == ApiEndpoint.FEATURED_TAGS) {

                List<HashtagSearch> recent = HashtagStore.getAll();
                // A copy of the recent entries followed by the featured results. For example, 2
                // recent and 5 featured give 7 rows, with the recent ones first.
                final List<HashtagSearch> items = new ArrayList<>(recent);
                items.addAll(result);

                uiUpdate = new Runnable() {
                    @Override
                    public void run() {
                        hashtags.clear();
                        hashtags.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                };

            } else if (source == ApiEndpoint.SEARCH_TAGS) {

                // Copied so that the posted runnable works on its own snapshot of the search
                // results.
                final List<HashtagSearch> items = new ArrayList<>(result);

                uiUpdate = new Runnable() {
                    @Override
                    public void run() {
                        hashtags.clear();
                        hashtags.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                };
            }

            // Results from any other endpoint leave uiUpdate null and post nothing.
            if (uiUpdate != null) handler.post(uiUpdate);
        }
    }

    @Override
    public boolean onFailCode(ApiEndpoint source, int code) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint source, ApiErrorType error) {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
