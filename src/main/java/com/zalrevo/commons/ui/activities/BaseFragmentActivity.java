package com.zalrevo.commons.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.zalrevo.commons.ui.fragments.BaseFragment;
import com.zalrevo.commons.ui.modules.toolbar.ImmToolBarController;

import unnamed.ActionBarScaffold;
import unnamed.BackgroundExecutor;
import unnamed.FragmentNavigator;

/**
 * Base of the app's activities: one FragmentNavigator over the support fragment manager, the
 * action bar wrapped around the content (ActionBarScaffold) and an optional tab toolbar.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private FragmentNavigator fragmentNavigator;
    private ImmToolBarController toolBarController;
    protected ActionBarScaffold actionBarScaffold;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentNavigator = new FragmentNavigator(getClass().getName(), getSupportFragmentManager(), savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The layout is shown under the action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        actionBarScaffold = new ActionBarScaffold(this);
        super.setContentView(actionBarScaffold.inflateLayout(layoutResID));
    }

    /**
     * Back first closes the keyboard (BaseFragment.canNavigateBack), then goes back one screen in
     * the container's stack, and leaves the activity when there is no screen under the top one.
     */
    @Override
    public void onBackPressed() {
        BaseFragment top = fragmentNavigator.getTopFragment(getContainerId());
        if (top != null && !top.canNavigateBack()) {
            return;
        }
        if (!fragmentNavigator.popStack(getContainerId())) {
            super.onBackPressed();
        }
    }

    /**
     * Hides the system status bar, or shows it again.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @return the id of the view that holds the activity's fragments
     */
    public abstract int getContainerId();

    public FragmentNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    /**
     * @return the action bar wrapper, or null while no content has been set
     */
    public ActionBarScaffold getActionBarScaffold() {
        return actionBarScaffold;
    }

    public int getStackSize() {
        return fragmentNavigator.getStackSize(getContainerId());
    }

    /**
     * Busy while fragment transitions are still queued.
     */
    public boolean isBusy() {
        return BackgroundExecutor.getInstance().getQueueSize() > 0;
    }

    public ImmToolBarController getImmToolBarController() {
        return toolBarController;
    }

    public void setToolBarController(ImmToolBarController toolBarController) {
        this.toolBarController = toolBarController;
    }

    /**
     * Pull to refresh needs a controller in the action bar wrapper; none of the layouts has one.
     */
    public boolean isPullToRefreshEnabled() {
        return actionBarScaffold != null && actionBarScaffold.getPullToRefreshController() != null;
    }
}
