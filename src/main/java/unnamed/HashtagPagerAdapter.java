/*
 * Two-tab pager for one hashtag query, with a grid tab and a list tab. getItem reuses a fragment
 * the navigator already holds under the tab's nested id, but only when it has the right class and
 * shows the same hashtag. Otherwise it builds a new one for the query.
 */
package unnamed;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvira.android.R;
import com.lorvira.android.fragments.hashtag.HashtagGridFragment;
import com.lorvira.android.fragments.hashtag.HashtagListFragment;

public class HashtagPagerAdapter extends FragmentPagerAdapter {

    private FragmentNavigator fragmentFinder;
    private String hashtagQuery;

    public HashtagPagerAdapter(FragmentManager fragmentManager,
                               FragmentNavigator fragmentFinder,
                               String hashtagQuery) {
        super(fragmentManager);
        this.hashtagQuery = hashtagQuery;
        this.fragmentFinder = fragmentFinder;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // A fragment found by the navigator is reused only if it shows the same hashtag. Otherwise
        // a new one is built, so a changed query never shows the old results. The all-posts screens
        // keep theirs under the same keys.
        switch (position) {
            case 0:
                if (fragmentFinder != null) {
                    // instanceof also rejects a null lookup, so a missing fragment falls through
                    // to creation.
                    fragment = fragmentFinder.getFragment(R.id.nestedfragment_hastag_grid) instanceof HashtagGridFragment ? fragmentFinder.getFragment(R.id.nestedfragment_hastag_grid) : null;
                }
                // The cast only ever sees a HashtagGridFragment kept by the check above.
                // getHashtag must be non-null, or equals throws.
                if (fragment == null || !((HashtagGridFragment) fragment).getHashtag().equals(hashtagQuery)) {
                    fragment = HashtagGridFragment.newInstance(hashtagQuery);
                }
                break;
            case 1:
                if (fragmentFinder != null) {
                    fragment = fragmentFinder.getFragment(R.id.nestedfragment_hastag_list) instanceof HashtagListFragment ? fragmentFinder.getFragment(R.id.nestedfragment_hastag_list) : null;
                }
                // Same reuse rule as the grid tab, applied to HashtagListFragment.
                if (fragment == null || !((HashtagListFragment) fragment).getHashtag().equals(hashtagQuery)) {
                    fragment = HashtagListFragment.newInstance(hashtagQuery);
                }
                break;
        }
        // Positions other than 0 and 1 return null; getCount limits the pager to those two.
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles are fixed English strings, not resources; any other position gets null.
        String tab = null;
        switch (position) {
            case 0:
                tab = "Grid";
                break;
            case 1:
                tab = "List";
                break;
        }
        return tab;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }
}
