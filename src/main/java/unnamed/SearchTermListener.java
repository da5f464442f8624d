/*
 * Told by SearchHistoryAdapter which term the user tapped, before the keyword search runs.
 */
package unnamed;

public interface SearchTermListener {

    public void onSearchSelected(String searchTerm);
}
