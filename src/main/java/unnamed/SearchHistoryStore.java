package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.search.ProductSearch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The recent keyword searches in the ProductSearch table.
 */
public class SearchHistoryStore {

    public static void save(ProductSearch search) {
        try {
            DaoFactory.getInstance().getProductSearchDAO().createOrUpdate(search);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored searches of the user, newest first.
     */
    public static List<ProductSearch> getRecent() {
        List<ProductSearch> recent = new ArrayList<>();
        try {
            for (ProductSearch search : DaoFactory.getInstance().getProductSearchDAO().queryForAll()) {
                if (search.getType() == ProductSearch.ProductSearchType.USER) {
                    recent.add(search);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Collections.sort(recent, new Comparator<ProductSearch>() {
            @Override
            public int compare(ProductSearch first, ProductSearch second) {
                return Double.compare(second.getTimestamp(), first.getTimestamp());
            }
        });
        return recent;
    }
}
