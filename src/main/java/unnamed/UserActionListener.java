/*
 * Callbacks for an action on a user row and for tapping a user.
 */
package unnamed;

import com.lorvira.core.orm.entities.User;

public interface UserActionListener {
    void onUserAction(UserRowHolder holder, User user);

    void onUserClick(User user);
}
