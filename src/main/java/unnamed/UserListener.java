/*
 * Same shape as UserActionListener, but the action receives a UserCellHolder instead.
 */
package unnamed;

import com.lorvira.core.orm.entities.User;

public interface UserListener {

    void onUserAction(UserCellHolder holder, User user);

    void onUserClick(User user);
}
