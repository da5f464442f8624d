package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.search.UserSearch;

import java.sql.SQLException;
import java.util.List;

/**
 * The users opened from the people search, kept in the local database.
 */
public class UserSearchHistory {

    public static void add(UserSearch search) {
        try {
            DaoFactory.getInstance().getUserSearchDAO().create(search);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored searches, latest first; null when the database can't be read.
     */
    public static List<UserSearch> getAll() {
        try {
            return DaoFactory.getInstance().getUserSearchDAO().queryBuilder().orderBy("timestamp", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
