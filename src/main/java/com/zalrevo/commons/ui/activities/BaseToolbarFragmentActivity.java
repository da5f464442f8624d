package com.zalrevo.commons.ui.activities;

import android.os.Bundle;

import com.zalrevo.commons.ui.modules.toolbar.ImmToolBarController;

public abstract class BaseToolbarFragmentActivity extends BaseFragmentActivity {

    private int backPressCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ImmToolBarController toolBarController = new ImmToolBarController(this, savedInstanceState, getToolBarListener());
        setToolBarController(toolBarController);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        try {

            int l = getNavigationController().getCurrentIndex();

            // The listener gets the current index and the back press count; a true result means it
            // handled the press.
            final boolean consume = getToolBarListener().consumeBackPress(l, backPressCount);
            if (!consume) {

                // An unhandled back press from a non-zero index goes to index 0 first; only at
                // index 0 does the activity go back.
                if (l != 0) {
                    getNavigationController().setCurrentIndex(0);
                } else {
                    super.onBackPressed();
                }
            }

        } catch (Exception e) {
            // Any failure falls back to the default back behaviour.
            e.printStackTrace();
            super.onBackPressed();
        }
    }
}
