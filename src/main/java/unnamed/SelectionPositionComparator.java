/*
 * Orders Integer selection positions ascending by subtraction; any other argument type throws
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class SelectionPositionComparator implements Comparator {
    @Override
    public int compare(Object itemA, Object itemB) {
        return compareIntegers((Integer) itemA, (Integer) itemB);
    }public int compareIntegers(Integer one, Integer two) {
        return one - two;
    }

}
