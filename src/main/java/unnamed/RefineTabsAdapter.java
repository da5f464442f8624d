/*
 * Feeds the seven refine tabs to a ViewPager through FragmentStatePagerAdapter. For each position
 * it first asks fragmentCache for a fragment by its nested-fragment id. When there is none, it
 * builds a new fragment and passes it to getFragmentOrDefault under that id. Every fragment it
 * returns, cached or new, gets refresh() before being handed to the pager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.android.fragments.refine.GenericStringSearchFragment;
import com.lorvira.android.fragments.refine.RefineCategoryFragment;
import com.lorvira.android.fragments.refine.RefineColorFragment;
import com.lorvira.android.fragments.refine.RefineKeywordFragment;
import com.lorvira.android.fragments.refine.RefinePriceFragment;
import com.lorvira.android.fragments.refine.SortFragment;
import com.lorvira.core.Asap54;

/**
 * Seven refine tabs. The switch positions, tabTitles order and getCount() must stay
 * aligned.
 */
public class RefineTabsAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles are resolved once at class initialization, so Asap54.getAppContext() must be non-null
     * when this class first loads, and later locale changes are not reflected.
     */
    private static final String[] tabTitles = new String[] { Asap54.getAppContext()
            .getString(R.string.sort_title), Asap54.getAppContext().getString(R.string.refine_tab6),
            Asap54.getAppContext().getString(R.string.refine_tab5), Asap54.getAppContext().getString(R.string.refine_tab1),
            Asap54.getAppContext().getString(R.string.refine_tab2), Asap54.getAppContext().getString(R.string.refine_tab3),
            Asap54.getAppContext().getString(R.string.refine_tab4) };

    private FragmentNavigator fragmentCache;

    public RefineTabsAdapter(FragmentManager fm, FragmentNavigator fc) {
        super(fm);

        this.fragmentCache = fc;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions outside 0 to 6, and then getItem returns null.
        BaseImageSearchFragment f = null;

        switch (position) {

        case 0:
            // sort-fragment
            f =
                    (BaseImageSearchFragment) fragmentCache
                            .getFragment(R.id.nestedfragment_refine_sort);
            if (f == null) {
                f = new SortFragment();
                // The return value of getFragmentOrDefault is ignored; the newly built instance is
                // what gets returned.
                fragmentCache.getFragmentOrDefault(R.id.nestedfragment_refine_sort, f);
            }
            break;

        case 1:
            // price
            f = (BaseImageSearchFragment) fragmentCache.getFragment(R.id.nestedfragment_refine_price);

            if (f == null) {
                f = new RefinePriceFragment();
                fragmentCache.getFragmentOrDefault(R.id.nestedfragment_refine_price, f);
            }

            break;
        case 2:
            // color
            f =
                    (BaseImageSearchFragment) fragmentCache
                            .getFragment(R.id.nestedfragment_refine_color);
            if (f == null) {
                f = new RefineColorFragment();
                fragmentCache.getFragmentOrDefault(R.id.nestedfragment_refine_color, f);
            }

            break;
        case 3:
            f =
                    (BaseImageSearchFragment) fragmentCache
                            .getFragment(R.id.nestedfragment_refine_keyword);
            if (f == null) {
                f = new RefineKeywordFragment();
                fragmentCache.getFragmentOrDefault(R.id.nestedfragment_refine_keyword, f);
            }

            break;

        case 4:
            f = (BaseImageSearchFragment) fragmentCache.getFragment(R.id.nestedfragment_refine_brand);

            if (f == null) {
                // brands
                f = GenericStringSearchFragment.newInstance(34945);
                fragmentCache.getFragmentOrDefault(R.id.nestedfragment_refine_brand, f);
            }
            break;
        case 5:
            f = (BaseImageSearchFragment) fragmentCache.getFragment(R.id.nestedfragment_refine_store);

            if (f == null) {
                // stores
                f = GenericStringSearchFragment.newInstance(2);
                fragmentCache.getFragmentOrDefault(R.id.nestedfragment_refine_store, f);
            }
            break;
        case 6:
            f =
                    (BaseImageSearchFragment) fragmentCache
                            .getFragment(R.id.nestedfragment_refine_category);

            if (f == null) {
                f = new RefineCategoryFragment();
                fragmentCache.getFragmentOrDefault(R.id.nestedfragment_refine_category, f);
            }

            break;
        default:
            // nothing
        }

        if (f != null) {
            // Runs on every getItem call, so a reused cached fragment is refreshed each time the
            // pager asks for its page.
            f.refresh();
        }

        return f;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range for any non-negative position; for example, 9 maps
        // to tabTitles[2].
        return tabTitles[position % tabTitles.length];
    }

    // page count
    @Override
    public int getCount() {
        return 7;
    }

    // item position: always "none", so pages get recreated
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged every page is destroyed and
        // getItem runs again, which also re-runs refresh().
        return -2;
    }
}
