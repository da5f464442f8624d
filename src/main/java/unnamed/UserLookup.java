package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.User;

import java.sql.SQLException;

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
     * The cached user with this id, or null.
     */
    public static User findById(int id) {
        try {
            return DaoFactory.getInstance().getUserDAO().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
