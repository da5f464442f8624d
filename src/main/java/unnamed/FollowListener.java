/*
 * Callbacks for toggling follow on a user row and for tapping the row.
 */
package unnamed;

import com.lorvira.core.orm.entities.User;

public interface FollowListener {

    void onFollowToggle(UserCellHolder holder, User user);
    void onUserClick(User user);
}
