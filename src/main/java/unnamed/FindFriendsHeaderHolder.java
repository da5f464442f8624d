/*
 * Caches the three buttons of the find-friends header row.
 */
package unnamed;

import android.widget.Button;

public class FindFriendsHeaderHolder {
    public Button facebookButton;
    public Button addressBookButton;
    public Button mostPopularButton;
}
