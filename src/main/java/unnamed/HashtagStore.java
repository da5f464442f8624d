package unnamed;

import com.j256.ormlite.stmt.SelectArg;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.search.HashtagSearch;

import java.sql.SQLException;
import java.util.List;

/**
 * Hashtags kept in the local database.
 */
public class HashtagStore {

    /**
     * The stored hashtag with this name and type, or null.
     */
    public static HashtagSearch findByNameAndType(String name, HashtagSearch.HashtagSearchType type) {
        try {
            return DaoFactory.getInstance().getHashtagSearchDAO().queryBuilder()
                    .where().eq("name", new SelectArg(name)).and().eq("type", new SelectArg(type)).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the hashtags, replacing the stored ones with the same id.
     */
    public static void save(List<HashtagSearch> hashtags) {
        try {
            for (HashtagSearch hashtag : hashtags) {
                DaoFactory.getInstance().getHashtagSearchDAO().createOrUpdate(hashtag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
