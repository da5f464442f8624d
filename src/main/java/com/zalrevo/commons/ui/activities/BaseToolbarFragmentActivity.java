/*
 * Fragment activity with tabbed toolbar navigation. A back press first unwinds the current tab's
 * fragment stack, then returns to the first tab, and only then falls to the default back handling.
 */
package com.zalrevo.commons.ui.activities;

import android.os.Bundle;

import com.zalrevo.commons.ui.modules.toolbar.ImmToolBarController;

public abstract class BaseToolbarFragmentActivity extends BaseFragmentActivity {

    private int backPressCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ImmToolBarController toolBarController = new ImmToolBarController(this, savedInstanceState, getFragmentNavigator());
        setToolBarController(toolBarController);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        try {

            int l = getImmToolBarController().getCurrentPosition();

            // The current tab's stack is popped into the tab container; a true result means it
            // handled the press.
            final boolean consume = getFragmentNavigator().popStackTo(l, getImmToolBarController().getOffset());
            if (!consume) {

                // Example: on tab 2 with nothing left to pop, back switches to tab 0; a second
                // unconsumed press on tab 0 goes to the default handling.
                if (l != 0) {
                    getImmToolBarController().setCurrentItem(0);
                } else {
                    super.onBackPressed();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }
}
