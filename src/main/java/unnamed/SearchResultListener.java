/*
 * Callback that receives a SearchResult.
 */
package unnamed;

import com.lorvira.core.models.SearchResult;

public interface SearchResultListener {
    public void onSearchResult(SearchResult result);
}
