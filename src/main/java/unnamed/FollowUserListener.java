package unnamed;

import com.lorvira.core.orm.entities.User;

/**
 * Callbacks for a follow row: the follow toggle, or a tap on the row.
 */
public interface FollowUserListener {
    void onFollowClick(UserRowHolder holder, User user);

    void onUserClick(User user);
}
