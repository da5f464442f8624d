package unnamed;

import com.lorvira.core.orm.entities.User;

/**
 * Asks the server whether the current account follows a user; IsFollowingRequest stores the
 * answer on the user.
 */
public class FollowService {

    public static void checkFollowing(User user, SimpleCallback<Object> callback) {
        new IsFollowingRequest(user, callback).setData(user);
    }
}
