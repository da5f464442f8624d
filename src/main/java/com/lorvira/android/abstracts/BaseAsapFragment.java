package com.lorvira.android.abstracts;

import com.zalrevo.commons.ui.fragments.BaseFragment;

import unnamed.ImageVersion;
import unnamed.ImageVersionProvider;
import unnamed.SearchScreenState;

/**
 * Base of the app's fragments. Each time the screen comes to the front its action bar is set up
 * (setupActionBar) and it is told it is visible; when it leaves it is told it is hidden.
 */
public abstract class BaseAsapFragment extends BaseFragment {

    /**
     * The screen's name for analytics, also the tag its requests are cancelled by. Null means
     * neither.
     */
    public String getFragmentName() {
        return getClass().getName();
    }

    @Override
    public String getScreenTag() {
        return getFragmentName();
    }

    public void setupActionBar() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onHidden() {
    }

    /**
     * The refresh callback of screens that implement OnRefreshListener.
     */
    public void onRefresh() {
    }

    /**
     * Asked on a back press while this screen is in front: false keeps the press (e.g. to close a
     * panel of the screen), true lets the activity go back.
     */
    public boolean handleBackPressed() {
        return true;
    }

    /**
     * True once the screen's view exists.
     */
    public boolean isReady() {
        return getView() != null;
    }

    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void onOptionSelected(int clickedItem) {
    }

    @Override
    public void stopRefreshing() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
        onVisibilityChanged(true);
    }

    @Override
    public void onPause() {
        onVisibilityChanged(false);
        onHidden();
        super.onPause();
    }

    /**
     * The image search state kept by the host activity, null when the host keeps none.
     */
    public SearchScreenState getImage(ImageVersion version) {
        return getBaseActivity() instanceof ImageVersionProvider ? ((ImageVersionProvider) getBaseActivity()).getImage(version) : null;
    }

    public void setImage(SearchScreenState state) {
        if (getBaseActivity() instanceof ImageVersionProvider) {
            ((ImageVersionProvider) getBaseActivity()).setImage(state);
        }
    }
}
