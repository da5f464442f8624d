/*
 * Rebuilds a navigator's stacks from a Bundle. The list of SavedStackEntry gives each entry's
 * container, position, fragment class and animations. For each entry a new fragment instance is
 * made by reflection, given any state stored in the Bundle under the entry's tag, and grouped by
 * container and position. Each container's stack is then filled in position order starting from 0.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;

@SuppressLint("UseSparseArrays")
public class FragmentStateRestorer {
    /**
     * Example: stack tag "main" is read from the key "unnamed.FragmentStateRestorer" followed by
     * "main".
     */
    private static final String keyPrefix = FragmentStateRestorer.class.getName();

    public static void restoreStacks(String stackTag, HashMap<Integer, Stack<StackEntry>> stacks, Bundle state) {
        String tag = stackTag;
        ArrayList<SavedStackEntry> savedStackEntryList = (ArrayList<SavedStackEntry>) state.getSerializable(keyPrefix + tag);
        HashMap<Integer, HashMap<Integer, StackEntry>> nonSoryEntries = new HashMap<Integer, HashMap<Integer, StackEntry>>();
        HashMap<Integer, Integer> entriesCount = new HashMap<Integer, Integer>();

        if (savedStackEntryList != null) {
            for (final SavedStackEntry entry : savedStackEntryList) {
                // The per-container map and counter are created when a container id is first seen.
                if (!stacks.containsKey(entry.containerId)) {
                    stacks.put(entry.containerId, new Stack<StackEntry>());
                    nonSoryEntries.put(entry.containerId, new HashMap<Integer, StackEntry>());
                    entriesCount.put(entry.containerId, 0);
                }

                BaseFragment fragment = null;

                try {
                    // newInstance calls the class's public no-argument constructor.
                    fragment = (BaseFragment) entry.fragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                Fragment.SavedState initialState = state.getParcelable(entry.tag);

                if (initialState != null) {
                    fragment.setInitialSavedState(initialState);
                }

                StackEntry stackEntry = new StackEntry();
                stackEntry.fragment = fragment;
                // The animations are stored crosswise, the same way pushFragment stores them for
                // new entries.
                stackEntry.exitAnim = entry.enterAnim;
                stackEntry.enterAnim = entry.exitAnim;

                nonSoryEntries.get(entry.containerId).put(entry.position, stackEntry);
                entriesCount.put(entry.containerId, entriesCount.get(entry.containerId) + 1);
            }
        }

        Set<Integer> keys = entriesCount.keySet();

        for (Integer id : keys) {
            HashMap<Integer, StackEntry> containerStackEntry = nonSoryEntries.get(id);

            // Pushes positions 0 up to count minus 1, so the saved position, not the list order,
            // decides stack order: an entry at position 2 ends above position 1 wherever it
            // appears in the list.
            for (int index = 0; index < entriesCount.get(id); index++) {

                stacks.get(id).push(containerStackEntry.get(index));
            }
        }

        Log.v("GONE", "GONE");
    }
}
