/*
 * View tag for SearchHistoryAdapter's row views, caching the root and title so a recycled row is
 * rebound without findViewById.
 */
package unnamed;

import android.widget.LinearLayout;

import com.zalrevo.commons.ui.components.ImmTextView;

class SearchItemHolder {



    final SearchHistoryAdapter searchHistoryAdapter;
    LinearLayout root;
    ImmTextView titleView;

    SearchItemHolder(SearchHistoryAdapter searchSource){
        this.searchHistoryAdapter = searchSource;
    }


}
