/*
 * Requests the next page when the grid scrolls near its end.
 */
package com.lorvira.android.fragments.imagesearch;

import android.widget.AbsListView;

class ScrollLoader implements AbsListView.OnScrollListener {
    final PostAsapFragment fragment;
    private int lastFirstVisible;

    ScrollLoader(PostAsapFragment fragment) {
        this.fragment = fragment;
        lastFirstVisible = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a change of the first visible item is checked; starting from -1 makes the first
        // call always pass.
        if (lastFirstVisible != firstVisibleItem) {
            lastFirstVisible = firstVisibleItem;
        } else {
            return;
        }

        //Don't load if active loading called
        if (fragment.results.size() > 0 && !fragment.loading && firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
            // For example 12 + 6 >= 20 - 2 loads; an empty results list or a pending load never
            // does.
            fragment.loadNextPage();
        }
    }
}
