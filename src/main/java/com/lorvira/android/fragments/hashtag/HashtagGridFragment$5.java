package com.lorvira.android.fragments.hashtag;

import java.util.Collections;
import java.util.List;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.LoadingState;
import unnamed.ResponseListener;

/**
 * This handles the first page. It replaces the list, and on a null result, failure or error the
 * state becomes NO_CONNECTION.
 */
class HashtagGridFragment$5 implements ResponseListener
{

	HashtagGridFragment$5(HashtagGridFragment hashtaggridfragment)
	{
		fragment = hashtaggridfragment;
	}

	public void onSuccess(Object result, ApiEndpoint ApiPath)
	{
		if (result == null)
		{
			onFailCode(ApiPath, 404);
		} else {
			// Clearing first means a repeated initial load never duplicates posts.
			fragment.posts.clear();
			fragment.posts.addAll((List)result);
			// A first page under 18 posts, for example 7, means no further pages exist.
			if (fragment.posts.size() < 18) {
				fragment.endReached = true;
				fragment.gridView.removeFooterView(fragment.loadingCell);
			}
			Collections.sort(fragment.posts, new HashtagGridFragment$5$1(this));

			fragment.adapter.notifyDataSetChanged();
			// initialLoaded with a non-empty list makes loadInitial skip the request next time.
			fragment.initialLoaded = true;

			// An empty result shows NO_DATA rather than NO_CONNECTION.
			if (fragment.posts.size() == 0) {
				fragment.stateView.setState(LoadingState.NO_DATA);
			} else {
				fragment.stateView.setState(LoadingState.NORMAL);
			}
		}
	}

	public Object onResult(Object result, ApiEndpoint ApiPath)
	{
		return result;
	}

	public void onStart(ApiEndpoint ApiPath)
	{
		fragment.stateView.setState(LoadingState.PLEASEWAIT);
	}

	public boolean onFailCode(ApiEndpoint Apipath, int failcode)
	{
		fragment.stateView.setState(LoadingState.NO_CONNECTION);
		return true;
	}

	public boolean onError(ApiEndpoint Apipath, ApiErrorType apierrortype)
	{
		fragment.stateView.setState(LoadingState.NO_CONNECTION);
		return true;
	}

	final HashtagGridFragment fragment;
}
