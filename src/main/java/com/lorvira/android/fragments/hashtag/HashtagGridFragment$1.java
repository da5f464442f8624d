package com.lorvira.android.fragments.hashtag;

import unnamed.ActivityCheck;

/**
 * This reports the fragment as available only while getActivity() is non-null.
 */
class HashtagGridFragment$1 implements ActivityCheck 
{

	HashtagGridFragment$1(HashtagGridFragment hashtaggridfragment)
	{
		fragment = hashtaggridfragment;
	}

	public boolean isActivityAttached()
	{
		return fragment.getActivity() != null;
	}

	final HashtagGridFragment fragment;
}
