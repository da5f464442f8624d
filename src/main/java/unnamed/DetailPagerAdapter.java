package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lorvira.android.fragments.asapdetail.AsapDetailItemFragment;
import com.lorvira.core.models.SearchResult;

import java.util.List;

/**
 * One product page (AsapDetailItemFragment) per result; the pages that exist can be looked up by
 * position. The pages' state is not kept in the pager's: the navigator shows a screen again as the
 * same fragment with a new child fragment manager, which knows none of the old pages.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private List<SearchResult> results;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public DetailPagerAdapter(FragmentManager fragmentManager, List<SearchResult> results) {
        super(fragmentManager);
        this.results = results;
    }

    @Override
    public Fragment getItem(int position) {
        return AsapDetailItemFragment.newInstance(results.get(position), false);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    /**
     * Null when the position is outside the results.
     */
    public SearchResult getResult(int position) {
        return position < results.size() ? results.get(position) : null;
    }

    /**
     * The page at that position, or null when the pager has not made it.
     */
    public Fragment getFragment(int position) {
        return pages.get(position);
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
