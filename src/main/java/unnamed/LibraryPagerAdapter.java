/*
 * Two-page pager for image library tabs, with a feed library at position 0 and a liked library at
 * position 1. Both fragments are created up front in the constructor and kept in a map, so getItem
 * returns the same instances each time and the count equals the map size.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvira.android.fragments.imagesearch.InstagramFeedLibraryFragment;
import com.lorvira.android.fragments.imagesearch.InstagramLikedLibraryFragment;

import java.util.HashMap;
import java.util.Map;

public class LibraryPagerAdapter extends FragmentPagerAdapter {

    private Map<Integer, Fragment> fragments = new HashMap<>();

    public LibraryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        fragments.put(0, new InstagramFeedLibraryFragment());
        fragments.put(1, new InstagramLikedLibraryFragment());
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every tab has an empty title.
        return "";
    }
}
