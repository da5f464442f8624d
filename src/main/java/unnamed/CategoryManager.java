/*
 * Keeps locally stored category trees in step with the server and reads them back.
 * refreshCategories purges the category DAO, then sends one CategoriesRequest per usage, and sends
 * a colors request only when no colors are stored. saveCategories stores a men tree as type 1 and
 * a women tree as type 2 under a usage. The getters find the stored Men or Women root for a usage
 * and return its children, and a null usage means ImageSearch on both paths.
 */
package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Category;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * queries used to get categories info from server
 *
 */

public class CategoryManager {
	public static void resetCategories() {
    	refreshCategories(null, null);
    }
	
	public static void refreshCategories(SimpleCallback<Object> callback, Object data) {
		try {
			// A failed purge is only printed, and the requests below are still sent.
			DaoFactory.getInstance().getCategoryDAO().purge();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// search
		new CategoriesRequest(callback, "ImageSearch").setData(data);
		new CategoriesRequest(callback, "ImageRefine").setData(data);
		// search
		new CategoriesRequest(callback, "TextRefine").setData(data);
		// get colors (only if none are stored)
		if (ColorRepository.getColors().size() == 0) {
			new ColorsRequest().setData(data);
		}
	}
	
	/**
	 * 
	 * return menSubCategories
	 */

	public static Collection<Category> getMenSubCategories(String usage) {
		Category menCategory = CategoryManager.findTopCategory(1, usage);
		if (menCategory != null) {
			if (menCategory.getSubCategories() != null)
				return menCategory.getSubCategories();
		}
		// Returns null, not an empty collection, when no Men root is stored for the usage or when
		// that root has no subcategories.
		return null;
	}

	/**
	 * 
	 * return womenSubCategories
	 */
	public static Collection<Category> getWomenSubCategories(String usage) {
		Category wCategory = CategoryManager.findTopCategory(2, usage);
		if (wCategory != null) {
			if (wCategory.getSubCategories() != null)
				return wCategory.getSubCategories();
		}
		return null;
	}
	
	private static Category findTopCategory(int type, String usage) {
		Category result = null;
		try {
			if (usage==null){
				usage="ImageSearch";
			}
			QueryBuilder<Category, String> queryBuilder = DaoFactory.getInstance().getCategoryDAO().queryBuilder();
			Where<Category, String> where = queryBuilder.where();

			// The root is matched on its code column, not on the type number that saveCategoryTree
			// writes, and when several rows match, the first one returned is used.
			if (type == 2) {
				// Filter is Women
				where.eq("code", "Women").and().eq("usage", usage);
			} else if (type == 1) {
				// Filter is Men
				where.eq("code", "Men").and().eq("usage", usage);
			}
			List<Category> topCategories = queryBuilder.query();
			if (topCategories != null) {
				if (topCategories.size() > 0) {
					result = topCategories.get(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * save categories info
	 * 
	 * @param menCategory
	 * @param womenCategory
	 */
	public static void saveCategories(Category menCategory, Category womenCategory, String usage) {
		CategoryManager.saveCategoryTree(menCategory, 1, usage);
		CategoryManager.saveCategoryTree(womenCategory, 2, usage);
	}
	
	/**
	 * Works depth-first, storing the node before its children, and every descendant gets the
	 * root's type and usage. For example, a Men root with two children, one of which has a child,
	 * gives four createOrUpdate calls, all of type 1. The category must be non-null, and a failed
	 * write is printed while its children are still saved.
	 */
	private static void saveCategoryTree(Category category, int type, String usage) {
		
		category.setType(type);
		if (usage==null){
			usage="ImageSearch";
		}
		category.setUsage(usage);
		
		try {
			DaoFactory.getInstance().getCategoryDAO().createOrUpdate(category);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (category.getSubCategories()!=null){
			for (Category child:category.getSubCategories()){
				saveCategoryTree(child, type, usage);
			}
		}
	}
}
