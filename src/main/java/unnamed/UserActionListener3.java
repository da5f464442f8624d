/*
 * Callbacks for a user list being cleared, or for a user being added or removed.
 */
package unnamed;

import com.lorvira.core.orm.entities.User;

public interface UserActionListener3 {
    public void onCleared();
    public void onUserAdded(User user);
    public void onUserRemoved(User user);
}
