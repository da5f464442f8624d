/*
 * Receives follow toggles, together with the row's holder, and row clicks from UserSearchAdapter2.
 */
package unnamed;

import com.lorvira.core.orm.entities.User;

public interface UserActionListener2 {

    public void onFollowToggle(UserCellHolder holder, User user);

    public void onUserClick(User user);
}
