package unnamed;

import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.orm.entities.search.ProductSearch;

/**
 * Keeps keyword searches as recent searches, so the search screen offers them again.
 */
public class SearchHistory {

    /**
     * Only keyword searches with keywords are kept; a repeated search moves to the top.
     */
    public static void add(SearchCriteria criteria, SearchType type) {
        if (type == SearchType.KEYWORD && criteria != null && criteria.getKeywords() != null
                && criteria.getKeywords().trim().length() > 0) {
            ProductSearch search = new ProductSearch();
            search.setName(criteria.getKeywords().trim());
            search.setTimestamp(System.currentTimeMillis());
            search.setType(ProductSearch.ProductSearchType.USER);
            SearchHistoryStore.save(search);
        }
    }
}
