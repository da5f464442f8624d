package com.lorvira.android.activities;

import android.content.Intent;

import com.zalrevo.commons.ui.activities.BaseSplashScreenActivity;

import unnamed.CredentialStore;

/**
 * The launcher. After the splash wait a logged-in user goes to the dashboard, taking along the
 * push "notification" bundle and the deep-link Uri this screen was opened with; anyone else goes
 * to the onboarding slides.
 */
public class SplashScreen extends BaseSplashScreenActivity {

    /**
     * Nothing is loaded here, so the load has succeeded and the base class leaves the splash once
     * its wait is over.
     */
    @Override
    public boolean loadData() {
        return true;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onSplashDone() {
        Intent intent;
        if (CredentialStore.isLoggedIn()) {
            intent = new Intent(this, DashboardActivity.class);
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("notification")) {
                intent.putExtra("notification", getIntent().getExtras().getBundle("notification"));
            }
            intent.setData(getIntent().getData());
        } else {
            intent = new Intent(this, IntroSlides.class);
        }
        startActivity(intent);
    }
}
