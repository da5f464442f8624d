package com.lorvira.android.fragments.hashtag;

import android.view.View;
import android.widget.AdapterView;

import com.lorvira.android.R;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.core.orm.entities.Post;

class HashtagGridFragment$2 implements android.widget.AdapterView.OnItemClickListener
{

	HashtagGridFragment$2(HashtagGridFragment hashtaggridfragment)
	{
		fragment = hashtaggridfragment;
	}

	/**
	 * Positions at or beyond posts.size() are ignored. Every item is cast to Post.
	 */
	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		if(position < fragment.posts.size())
		{
			Post post = (Post)fragment.posts.get(position);
			// This opens only when the post, its user and its search are all non-null. Otherwise
			// the click does nothing.
			if(post != null && post.queryUser() != null && post.querySearch() != null)
				fragment.getNavigator().addFragment(fragment, FeaturedPostFragment.newInstance(post.getId(), post.queryUser().getId()), fragment.getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
		}
	}

	final HashtagGridFragment fragment;
}
