/*
 * getItem creates pages lazily. instantiateItem and destroyItem collect their adds and removes in
 * one transaction, which finishUpdate commits. When a page is destroyed, its state is saved by
 * position and handed to the fresh fragment when that position is built again.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

/**
 * Pager adapter that uses a {@link Fragment} for each page and keeps
 * the saved state of pages that were destroyed.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManagerBase manager;
    /**
     * The transaction shared by one update pass; null between passes.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Saved page states indexed by position, with null for positions never destroyed.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Live fragments indexed by position; null marks a page that was never built or was destroyed.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private boolean stateSaved;

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    public FragmentStatePagerAdapter(FragmentManagerBase fm) {
        this.manager = fm;
        this.stateSaved = false;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.
        if (fragments.size() > position) {
            // A page still held for this position is returned as is, without touching the
            // transaction.
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = manager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // A page destroyed earlier gets back the state saved in destroyItem.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }

        // Pads the list with nulls so set can reach the position; example: an empty list and
        // position 2 gives three slots.
        while (fragments.size() <= position) {
            fragments.add(null);
        }

        fragments.set(position, fragment);
        // The fragment is added to the pager container by the container's view id.
        currentTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = manager.beginTransaction();
        }
        // Pads the same way as the fragments list so set cannot go past the end.
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, manager.saveFragmentState(fragment));
        fragments.set(position, null);

        currentTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(View container) {
        if (currentTransaction != null) {
            // Allows the commit even after the host has saved its state; the transaction is then
            // cleared for the next pass.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;

            manager.isDestroyed();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page's view counts as its own when it is the fragment's root view.
        return ((Fragment) o).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is treated as
        // gone and rebuilt.
        return -2;
    }

    @Override
    public Parcelable saveState() {
        if (!stateSaved) {

        }
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if(state != null && !stateSaved) {

        }


    }
}
