package com.lorvira.android.activities;

import android.os.Bundle;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragmentActivity;
import com.lorvira.android.fragments.NewOnboardFragment;

import unnamed.BackHandler;
import unnamed.OnRefreshListener;

/**
 * The onboarding slides are hosted in R.id.contentView, under a transparent action bar with a back
 * handler.
 */
public class IntroSlides extends BaseAsapFragmentActivity implements OnRefreshListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set on every creation, so fragments restored from saved state find their
        // container; the root fragment is added only on first creation.
        setContentView(R.layout.activity_intro_slides);
        if (savedInstanceState == null) {
            getFragmentNavigator().setRootFragment(null, new NewOnboardFragment(), getContainerId());
        }

    }

    @Override
    public int getContainerId() {
        return R.id.contentView;
    }

    @Override
    public void setupNavigation() {
        getActionBarScaffold().getActionBarView().setLeftButtons(new BackHandler(this), false);
        getActionBarScaffold().getActionBarView().setBackgroundAlpha(0f);
    }

    @Override
    public String getActivityName() {
        return IntroSlides.class.getSimpleName();
    }
}
