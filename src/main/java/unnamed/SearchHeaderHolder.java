/*
 * View tag for SearchHistoryAdapter's header views, caching the root and title so recycled headers
 * skip findViewById.
 */
package unnamed;

import android.widget.LinearLayout;

import com.zalrevo.commons.ui.components.ImmTextView;

class SearchHeaderHolder {



    final SearchHistoryAdapter searchSourceHistory;
    LinearLayout root;
    ImmTextView titleView;

    SearchHeaderHolder(SearchHistoryAdapter hashtagAdapter){
        this.searchSourceHistory = hashtagAdapter;
    }


}
