package com.lorvira.android.abstracts;

/**
 * Base of the image search screens and of the refine tabs, which show and edit the host's search
 * state.
 */
public abstract class BaseImageSearchFragment extends BaseAsapFragment {

    /**
     * Called each time the refine pager hands this page out, so it shows the draft search again.
     */
    public void refresh() {
        refreshSelection();
    }

    /**
     * Shows the draft search's current choice on this tab.
     */
    public void refreshSelection() {
    }

    /**
     * Clears this tab's choice.
     */
    public void clearSearch() {
    }
}
