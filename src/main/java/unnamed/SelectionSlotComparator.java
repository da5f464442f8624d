/*
 * Sorts Integer selection slots ascending by subtraction; arguments that are not Integer throw
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class SelectionSlotComparator implements Comparator {
    @Override
    public int compare(Object itemA, Object itemB) {
        return compareIntegers((Integer) itemA, (Integer) itemB);
    } public int compareIntegers(Integer one , Integer two)  {
        return one - two;
    }
}
