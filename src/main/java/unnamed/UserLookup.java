package unnamed;

import android.content.Context;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds users in the local user cache.
 */
public class UserLookup {

    /**
     * The signed-in user, built from the stored profile; null when there is none.
     */
    public static User loadUser() throws SQLException {
        return User.parseProfileToUser(ProfileStore.loadProfile());
    }

    /**
     * The cached user with this id, else the signed-in user when it has this id (kept as the
     * profile, not in the cache), or null.
     */
    public static User findById(int id) {
        try {
            User user = DaoFactory.getInstance().getUserDAO().queryForId(id);
            if (user == null && id != 0 && id == CredentialStore.getProfileId()) {
                user = Asap54.getCurrentUser();
            }
            return user;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The cached user with this username, or null.
     */
    public static User findByUsername(String username) {
        try {
            for (User user : DaoFactory.getInstance().getUserDAO().queryForAll()) {
                if (username != null && username.equals(user.getUsername())) {
                    return user;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Brings each user of the list up to date with the cached one (follower count and follow
     * flags), in place.
     */
    public static void lookupUsers(List<IFeedModel> items) {
        for (IFeedModel item : items) {
            if (item instanceof User) {
                User user = (User) item;
                User cachedUser = findById(user.getId());
                if (cachedUser != null) {
                    user.setNumberFollowers(cachedUser.getNumberFollowers());
                    user.setFollowing(cachedUser.isFollowing());
                    user.setFollowingChecked(cachedUser.isFollowingChecked());
                }
            }
        }
    }

    public static void saveUsers(List<User> users) {
        try {
            for (User user : users) {
                DaoFactory.getInstance().getUserDAO().createOrUpdate(user);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the users whose username matches the query; they are cached and handed
     * to the callback as a List of User.
     */
    public static void search(Context context, String query, SimpleCallback<Object> callback, Object tag) {
        new FindUserByUsernameRequest(context, callback, query).setData(tag);
    }

    /**
     * Orders users by username, ignoring case.
     */
    public static void sort(List<User> users) {
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User first, User second) {
                return first.getUsername().compareToIgnoreCase(second.getUsername());
            }
        });
    }
}
