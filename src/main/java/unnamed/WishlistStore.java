/*
 * Reads and changes whether a product id is in the wish list, across the stored SimpleWishList
 * rows. Lookup and removal look through every row, while adding goes to the first row, or to a new
 * one when none is stored. Each change goes through save. A database error is printed and
 * swallowed, so isInWishlist then answers false.
 */
package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.SimpleWishList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the products in the wish list, as stored by WishListIdsRequest.
 */
public class WishlistStore {

    public static boolean isInWishlist(String productId) {
        try {
            for (SimpleWishList wishList : DaoFactory.getInstance().getSimpleWishListDAO().queryForAll()) {
                // A row without a parsed list counts as empty.
                if (wishList.getParsedList() != null && wishList.getParsedList().contains(productId)) {
                    return true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds the product to the stored wish list (the first one, or a new one when none is stored).
     */
    public static void markInWishlist(String productId) {
        try {
            List<SimpleWishList> wishLists = DaoFactory.getInstance().getSimpleWishListDAO().queryForAll();
            SimpleWishList wishList = wishLists.isEmpty() ? new SimpleWishList() : wishLists.get(0);
            // The id is never added twice. The row is still written when the id was already there.
            List<String> ids = wishList.getParsedList() != null ? new ArrayList<>(wishList.getParsedList()) : new ArrayList<String>();
            if (!ids.contains(productId)) {
                ids.add(productId);
            }
            save(wishList, ids);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void unmarkInWishlist(String productId) {
        try {
            for (SimpleWishList wishList : DaoFactory.getInstance().getSimpleWishListDAO().queryForAll()) {
                // Each row holding the id loses one occurrence of it.
                if (wishList.getParsedList() != null && wishList.getParsedList().contains(productId)) {
                    List<String> ids = new ArrayList<>(wishList.getParsedList());
                    ids.remove(productId);
                    save(wishList, ids);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the parsed list and its stored value are set from ids; createOrUpdate then inserts or
     * updates the row.
     */
    private static void save(SimpleWishList wishList, List<String> ids) throws SQLException {
        wishList.setParsedList(ids);
        wishList.setValueFromParsedList(ids);
        DaoFactory.getInstance().getSimpleWishListDAO().createOrUpdate(wishList);
    }
}
