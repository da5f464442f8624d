/*
 * Groups one search cell's root, title and detail views with the HashtagAdapter given at
 * construction.
 */
package unnamed;

import android.widget.LinearLayout;

import com.zalrevo.commons.ui.components.ImmTextView;

class SearchCellHolder {


    final HashtagAdapter hashtagAdapter;
    LinearLayout root;
    ImmTextView titleView;
    ImmTextView detailView;

    SearchCellHolder(HashtagAdapter hashtagAdapter){
        this.hashtagAdapter = hashtagAdapter;
    }


}
