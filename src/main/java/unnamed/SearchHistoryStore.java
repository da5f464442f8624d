package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.dao.ProductSearchDao;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's recent keyword searches, kept in the ProductSearch table.
 */
public class SearchHistoryStore {

    /**
     * Stores the search as the newest one; an older row with the same name and type is replaced.
     */
    public static void save(ProductSearch search) {
        try {
            ProductSearchDao dao = DaoFactory.getInstance().getProductSearchDAO();
            DeleteBuilder<ProductSearch, String> delete = dao.deleteBuilder();
            delete.where().eq("name", search.getName()).and().eq("type", search.getType());
            delete.delete();
            dao.create(search);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored searches of the user, newest first.
     */
    public static List<ProductSearch> getRecent() {
        try {
            return DaoFactory.getInstance().getProductSearchDAO().queryBuilder().orderBy("timestamp", false)
                    .where().eq("type", ProductSearch.ProductSearchType.USER).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
