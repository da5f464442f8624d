package unnamed;

import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.AsapColor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The colours offered by colour search and refinement, kept in the AsapColor table, and the
 * product search by criteria (keywords, colours, gender).
 */
public class ColorRepository {

    /**
     * The stored colours; an empty list when none are stored or the table can't be read.
     */
    public static List<AsapColor> getColors() {
        try {
            return DaoFactory.getInstance().getAsapColorDAO().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static void saveColors(List<AsapColor> colors) {
        try {
            for (AsapColor color : colors) {
                DaoFactory.getInstance().getAsapColorDAO().createOrUpdate(color);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the first page, of pageSize results, of the products that match the criteria.
     */
    public static void searchProducts(SimpleCallback<Object> callback, int pageSize, byte[] payload, SearchCriteria criteria, Object tag) {
        new SearchRequest(callback, 0, pageSize, payload, criteria).setData(tag);
    }
}
