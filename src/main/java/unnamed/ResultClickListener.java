/*
 * Callback for a tap on a search result, given its view holder, the result and an int id.
 */
package unnamed;

import com.lorvira.core.models.SearchResult;

public interface ResultClickListener {
     void onSearchResultClick(final ImageSearchViewHolder holder, final SearchResult post, final int id );
}
