package com.lorvira.android.fragments.hashtag;

import android.widget.AbsListView;

class HashtagGridFragment$3 implements android.widget.AbsListView.OnScrollListener
{

	HashtagGridFragment$3(HashtagGridFragment hashtaggridfragment)
	{
		fragment = hashtaggridfragment;
	}

	/**
	 * More is requested only when the last visible position is the final post's index, for example
	 * 17 of 18. An empty list never triggers loading.
	 */
	public void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		int icurentlastvisibleitem = fragment.gridView.getLastVisiblePosition();
		if(fragment.posts == null || fragment.posts.size() <= 0);
		else
		if(icurentlastvisibleitem == fragment.posts.size() - 1)
			fragment.loadMore();
	}

	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
	}

	final HashtagGridFragment fragment;
}
