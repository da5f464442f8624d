/*
 * Two-page home pager. Page 0 is the feed when the current profile follows someone or a static
 * readiness check passes, and a find-friends screen otherwise; page 1 is notifications. Feed and
 * notification fragments that the navigator already holds are reused before new ones are made.
 * Each fragment handed out is kept in a position map that destroyItem clears, so getFragmentAt
 * returns only live pages. getItemPosition reports POSITION_NONE, and item ids depend on the
 * cached user's following count, so a data-set change rebuilds the pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.NotificationsFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.User;

import java.util.HashMap;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private User currentUser;
    private Fragment currentFragment;
    /**
     * Filled in getItem and cleared in destroyItem, so it holds only the pages the pager currently
     * has.
     */
    private HashMap<Integer, Fragment> fragmentsByPosition;
    private FeedTabBar pageListener;
	/**
	 * Looks up existing nested fragments by id. getItem calls it without a null check, so it must
	 * be non-null.
	 */
	private FragmentNavigator fragmentFinder;

    public HomePagerAdapter(FragmentManager fragmentManager, Context context, FragmentNavigator fragmentFinder) {
        super(fragmentManager);
        this.fragmentFinder = fragmentFinder;
        this.context = context;
        this.fragmentsByPosition = new HashMap<>();
        // Caches the current user, which getItemId reads.
        this.refreshUser();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentsByPosition.remove(position);

        super.destroyItem(container, position, object);
    }

    public Fragment getFragmentAt(int position) {
        return fragmentsByPosition.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                if ((Asap54.getCurrentProfile() != null && Asap54.getCurrentProfile().getNumberFollowing() > 0)
                || Asap54.isReady()) {
                    // The navigator's fragment is preferred, so a feed fragment that already
                    // exists is reused rather than duplicated.
                    currentFragment = fragmentFinder.getFragment(R.id.nestedfragment_feed);
                    if (currentFragment == null) {
                        currentFragment = FeedMainFragment.newInstance();
                    }
                    fragment = currentFragment;
                } else {
                    fragment = FindFriendsFragment.newInstance(true);
                }
                break;
            case 1:
                currentFragment = fragmentFinder.getFragment(R.id.nestedfragment_notifications);
                if (currentFragment == null) {
                    currentFragment = NotificationsFragment.newInstance();
                }
                fragment = currentFragment;
                break;
        }

        // Every fragment handed to the pager is recorded under its position for getFragmentAt.
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    public User refreshUser() {

        // Call this before notifyDataSetChanged when the user's following count changes, since
        // getItemId reads this cached copy.
        currentUser = Asap54App.getCurrentUser();

        return currentUser;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as removed on notifyDataSetChanged, so each one is destroyed and
        // rebuilt through getItem.
        return POSITION_NONE;
    }

    /**
     * For example, position 1 gives id 2 when the user follows no one and id 20 when they follow
     * someone, so the pager's id-based fragment tags differ between the two states.
     */
    @Override
    public long getItemId(int position) {
        // The id (position plus one) is multiplied by 10 when the cached user follows anyone, and
        // by 1 otherwise, so every position gets a different id in each state.
        return (currentUser != null && currentUser.getNumberFollowing() > 0 ? 10 : 1) * (super.getItemId(position) + 1);
    }

    public void onPageSelected(int position) {
    }

    public void setPageListener(FeedTabBar pageListener) {
        this.pageListener = pageListener;
    }
}
