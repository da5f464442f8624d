/*
 * Keeps numbered selection positions over a list of boxed search results. toggleSelectionPosition
 * flips one item. Deselecting it renumbers the remaining selected items 1 to n in their old order,
 * and selecting it takes the lowest free slot from 1 upward. Either way the method returns the new
 * number of selected items.
 */
package unnamed;

import com.lorvira.core.models.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchSelectionManager {
    /**
     * Items must be Box instances holding a SearchResult; anything else throws ClassCastException.
     */
    private static SearchResult getSearchResult(Object item) {
        Box<SearchResult> itemAsResultBox = (Box<SearchResult>) item;
        SearchResult itemAsResult = itemAsResultBox.getValue();
        return itemAsResult;
    }

    public static int toggleSelectionPosition(List<Box<?>> mExtraData, int position) {
        int mSelectedItemsCount;
        SearchResult itemAsResult = getSearchResult(mExtraData.get(position));
        if (itemAsResult.isSelected()) {
            itemAsResult.toogleSelection();
            // The deselected item gets -1. Example: with positions 1, 2 and 3 selected,
            // deselecting 2 renumbers the rest from 1 and 3 to 1 and 2, and returns 2. Selected
            // items that share a position collapse into one map entry.
            itemAsResult.setSelectionPosition(-1);
            Map<Integer, SearchResult> indexes = new HashMap<>();
            for (int i = 0; i < mExtraData.size(); i++) {
                SearchResult testItem = getSearchResult(mExtraData.get(i));
                if (testItem.isSelected()) {
                    indexes.put(testItem.getSelectionPosition(), testItem);
                }
            }
            List<Integer> keysAsList = new ArrayList<Integer>(indexes.keySet());
            Collections.sort(keysAsList, new SelectionPositionComparator());
            int targetIndex = 1;
            Iterator<Integer> iterator = keysAsList.iterator();
            while (iterator.hasNext()) {
                Integer currentKey = iterator.next();
                indexes.get(currentKey).setSelectionPosition(targetIndex);
                targetIndex++;
            }
            mSelectedItemsCount = keysAsList.size();
        } else {
            List<Integer> indexes = new ArrayList<Integer>();
            for (int i = 0; i < mExtraData.size(); i++) {
                SearchResult testItem = getSearchResult(mExtraData.get(i));
                if (testItem.isSelected()) {
                    indexes.add(testItem.getSelectionPosition());
                }
            }
            Collections.sort(indexes, new SelectionSlotComparator());
            // Walks the sorted positions while they match 1, 2, 3 and so on, and the first
            // mismatch is the free slot. Example: 1, 2 and 4 give slot 3 and a count of 4.
            int newSelectionSlot = 1;
            int i = 0;
            while (i < indexes.size() && indexes.get(i) == newSelectionSlot) {
                newSelectionSlot++;
                i++;
            }

            itemAsResult.toogleSelection();
            itemAsResult.setSelectionPosition(newSelectionSlot);
            mSelectedItemsCount = indexes.size() + 1;
        }
        return mSelectedItemsCount;
    }
}
