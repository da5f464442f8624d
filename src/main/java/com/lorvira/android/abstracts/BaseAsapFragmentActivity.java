package com.lorvira.android.abstracts;

import com.zalrevo.commons.ui.activities.BaseFragmentActivity;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import unnamed.OnRefreshListener;

/**
 * Base of the app's screens that host fragments. The action bar items are set in
 * setupNavigation, which runs once the action bar has been laid out.
 */
public abstract class BaseAsapFragmentActivity extends BaseFragmentActivity implements OnRefreshListener {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        actionBarScaffold.getActionBarView().setImmActionBarListener(this);
    }

    /**
     * Runs on the action bar's first layout.
     */
    @Override
    public void onRefresh() {
        setupNavigation();
    }

    /**
     * The screen in front may keep a back press for itself (BaseAsapFragment.handleBackPressed).
     */
    @Override
    public void onBackPressed() {
        BaseFragment top = getFragmentNavigator().getTopFragment(getContainerId());
        if (top instanceof BaseAsapFragment && !((BaseAsapFragment) top).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public abstract void setupNavigation();

    public abstract String getActivityName();
}
