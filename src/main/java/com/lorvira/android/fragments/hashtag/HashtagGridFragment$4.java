package com.lorvira.android.fragments.hashtag;

import java.util.Collections;
import java.util.List;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.ResponseListener;

/**
 * This handles a follow-up page. loadingMore is set in onStart and cleared on every outcome, so
 * later scrolls can request again.
 */
class HashtagGridFragment$4 implements ResponseListener
{

	HashtagGridFragment$4(HashtagGridFragment hashtaggridfragment)
	{
		fragment = hashtaggridfragment;
	}

	public void onSuccess(Object result, ApiEndpoint ApiPath)
	{
		// A null result is treated as fail code 404, which only clears loadingMore.
		if (result == null)
		{
			onFailCode(ApiPath, 404);
		} else {
			int oldSize = fragment.posts.size();
			fragment.posts.addAll((List)result);
			// New posts are merged and the whole list is re-sorted, so appended items can land
			// among existing ones. The size check compares against oldSize, for example 36 before
			// and 54 after means 18 were added.
			Collections.sort(fragment.posts, new HashtagGridFragment$4$1(this));
			// anything other than a full page of 18 posts means there is nothing more to load
			if (fragment.posts.size() - oldSize != 18) {
				fragment.endReached = true;
				fragment.loadingMore = false;
				fragment.gridView.removeFooterView(fragment.loadingCell);
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.adapter.notifyDataSetChanged();
				fragment.loadingMore = false;
			}
		}
	}

	public Object onResult(Object result, ApiEndpoint ApiPath)
	{
		return result;
	}

	public void onStart(ApiEndpoint ApiPath)
	{
		fragment.loadingMore = true;
	}

	public boolean onFailCode(ApiEndpoint Apipath, int failcode)
	{
		fragment.loadingMore = false;
		return true;
	}

	public boolean onError(ApiEndpoint Apipath, ApiErrorType apierrortype)
	{
		fragment.loadingMore = false;
		return true;
	}

	final HashtagGridFragment fragment;
}
