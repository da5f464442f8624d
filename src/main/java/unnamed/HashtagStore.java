package unnamed;

import com.j256.ormlite.stmt.SelectArg;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.search.HashtagSearch;

import java.sql.SQLException;
import java.util.ArrayList;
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

    /**
     * Asks the server for the featured hashtags; the request stores them once they arrive.
     */
    public static void load(SimpleCallback<List<HashtagSearch>> callback, Object tag) {
        new FeaturedTagsRequest(callback).setData(tag);
    }

    /**
     * The hashtags the user opened, latest first.
     */
    public static List<HashtagSearch> getAll() {
        try {
            return DaoFactory.getInstance().getHashtagSearchDAO().queryBuilder().orderBy("timestamp", false)
                    .where().eq("type", new SelectArg(HashtagSearch.HashtagSearchType.USER_TAG)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
