package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.SimpleWishList;

import java.sql.SQLException;

/**
 * The ids of the products in the wish list, as stored by WishListIdsRequest.
 */
public class WishlistStore {

    public static boolean isInWishlist(String productId) {
        try {
            for (SimpleWishList wishList : DaoFactory.getInstance().getSimpleWishListDAO().queryForAll()) {
                if (wishList.getParsedList() != null && wishList.getParsedList().contains(productId)) {
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
