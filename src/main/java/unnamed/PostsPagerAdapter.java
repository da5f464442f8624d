/*
 * Supplies the two pages of a posts pager: a grid fragment at position 0 titled Grid and a list
 * fragment at position 1 titled List. Each page comes from the FragmentNavigator when it holds a
 * fragment of the right type, otherwise a new one is made. Any other position yields a null
 * fragment and a null title, so getItem and getPageTitle must match getCount.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.posts.PostListFragment;
import com.lorvira.android.fragments.posts.PostsGridFragment;

public class PostsPagerAdapter extends FragmentPagerAdapter {
	private String title;

	/**
	 * Looked up by view id in getItem to find pages that already exist.
	 */
	private FragmentNavigator fragmentLocator;

	public PostsPagerAdapter(FragmentManager fm, FragmentNavigator fragmentLocator) {
		super(fm);
		this.title = title;
		this.fragmentLocator = fragmentLocator;
	}

	@Override
	public Fragment getItem(int position) {
		BaseAsapFragment fragment = null;
		switch (position) {
		case 0:
			// A fragment the navigator already holds is reused, and a new one is created only when
			// none exists. The hashtag screens keep theirs under the same keys.
			fragment = fragmentLocator.getFragment(R.id.nestedfragment_hastag_grid) instanceof PostsGridFragment ? (PostsGridFragment) fragmentLocator.getFragment(R.id.nestedfragment_hastag_grid) : null;
			if (fragment == null)
				fragment = PostsGridFragment.newInstance();
			break;

		case 1:
			// Same lookup as position 0, but for the list id; a fragment of any type other than
			// PostListFragment under that id is ignored and a new list is created.
			fragment = fragmentLocator.getFragment(R.id.nestedfragment_hastag_list) instanceof PostListFragment ? (PostListFragment) fragmentLocator.getFragment(R.id.nestedfragment_hastag_list) : null;
			if (fragment == null)
				fragment = PostListFragment.newInstance();
			break;

		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String pageTitle = null;
		switch (position) {
		case 0:
			pageTitle = "Grid";
			break;
		// Case 1 runs on into default, which only breaks, so the title stays "List".
		case 1:
			pageTitle = "List";
		default:
			break;
		}
		return pageTitle;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}
}
