/*
 * Feeds a pager with three friend-finding pages (most popular, Facebook and address book), built
 * once in the constructor and looked up by position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvira.android.fragments.dashboard.more.FindFriendsFacebookFragment;
import com.lorvira.android.fragments.dashboard.more.FindFriendsMostPopularFragment;
import com.lorvira.android.fragments.dashboard.more.followinvite.AddressBookFragment;

import java.util.HashMap;
import java.util.Map;

public class FindFriendsPagerAdapter extends FragmentPagerAdapter {

    private FragmentNavigator navigator;
    private Map<Integer, Fragment> fragments;


    public FindFriendsPagerAdapter(FragmentManager fm, FragmentNavigator nav) {
        super(fm);
        this.navigator = nav;

        this.fragments = new HashMap<Integer, Fragment>();

        fragments.put(0, new FindFriendsMostPopularFragment());
        fragments.put(1, new FindFriendsFacebookFragment());
        fragments.put(2, new AddressBookFragment());

    }




    /**
     * Returns the same fragment instance each time; a position outside 0 to 2 has no map entry and
     * yields null.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The fixed count matches the three keys put in the constructor.
        return 3;
    }



}
