package com.lorvira.android.fragments.imagesearch;

import com.lorvira.core.models.SearchData;
import com.lorvira.core.models.SearchResult;

import java.util.List;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.SimpleCallback;

/**
 * Receives one search page, and every outcome clears loading so scrolling can request again.
 */
class PageCallback implements SimpleCallback {
    final PostAsapFragment fragment;

    PageCallback(PostAsapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response, ApiEndpoint endpoint, boolean isTest) {
        fragment.loading = false;
        // The new page's results are appended to the accumulated list, which is the stored search
        // data's own list, and all cells are redrawn.
        List<SearchResult> result = ((SearchData) response).getResults();


        fragment.results.addAll(result);
        fragment.updateCells(fragment.results);
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        fragment.loading = false;
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
        fragment.loading = false;
        return false;
    }
}
