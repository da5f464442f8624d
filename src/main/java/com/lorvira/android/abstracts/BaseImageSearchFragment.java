package com.lorvira.android.abstracts;

import unnamed.PageVisibilityCallback;

/**
 * Base of the image search screens and of the refine tabs, which show and edit the host's search
 * state.
 */
public abstract class BaseImageSearchFragment extends BaseAsapFragment {

    /**
     * The pager host told when this page is shown or hidden; none is set by the refine pager.
     */
    private PageVisibilityCallback pageCallback;

    public PageVisibilityCallback getPageCallback() {
        return pageCallback;
    }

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
