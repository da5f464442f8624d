/*
 * Handles taps on result cells: it counts the currently selected results, refuses a new selection
 * when five are already picked, and otherwise toggles the tapped cell through
 * SearchSelectionManager and updates the right action bar button from the returned count, showing
 * a post button at five.
 */
package com.lorvira.android.fragments.imagesearch;

import com.lorvira.android.R;
import com.lorvira.core.models.SearchResult;

import unnamed.Box;
import unnamed.ImageSearchViewHolder;
import unnamed.PostActionBar;
import unnamed.ResultClickListener;
import unnamed.SearchSelectionManager;
import unnamed.TitleActionBar;

class ResultClick implements ResultClickListener {
    final PostAsapFragment fragment;
    int selectedCount = 1;

    ResultClick(PostAsapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchResultClick(ImageSearchViewHolder holder, SearchResult searchResult, int position) {
        if (fragment.cells.get(position).getValue() instanceof SearchResult) {
            int index = 0;
            int selectedResult = 0;
            boolean isSelectedAction = false;
            // One pass counts the selected results and notes whether the tapped position is one of
            // them, so a tap that deselects is still allowed at the limit.
            for (Box<?> box : fragment.cells) {
                if (box.getValue() instanceof SearchResult && ((SearchResult) box.getValue()).isSelected()) {
                    if (index == position) {
                        isSelectedAction = true;
                    }
                    selectedResult++;
                }
                index++;
            }

            // With five selected, tapping an unselected cell returns without any change; tapping
            // one of the five still toggles it.
            if (selectedResult >= 5 && !isSelectedAction) {
                return;
            } else {
                selectedCount = SearchSelectionManager.toggleSelectionPosition(fragment.cells, position);
                fragment.adapter.notifyDataSetChanged();

                if (fragment.getBaseActivity() != null && fragment.getActivityHelper() != null && fragment.getActivityHelper().getActionBarView() != null) {
                    // At five the right button becomes a post button whose click calls publish;
                    // below five it shows the count followed by a suffix string.
                    if (selectedCount == 5) {
                        PostActionBar item = new PostActionBar(fragment);
                        fragment.getActivityHelper().getActionBarView().setRightButtons(item, false);
                        item.setOnClickListener(new EditClick(this));
                    } else {
                        String counterText = String.valueOf(selectedCount) + fragment.getResources().getString(R.string.count_edit_modify);
                        TitleActionBar item = new TitleActionBar(fragment, counterText);
                        fragment.getActivityHelper().getActionBarView().setRightButtons(item, false);
                    }
                }
            }
        }
    }
}
