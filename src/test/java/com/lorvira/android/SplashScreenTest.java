/*
 * Robolectric tests of the launch path: AppDriver starts the app with or without stored
 * credentials, and each test checks which activity and fragment end up in front. The logged-in
 * case also passes a notification bundle and a data Uri in the launch intent and checks that both
 * arrive on the dashboard's intent. Teardown finishes background work, closes the driver, releases
 * the database and clears the current user and profile held in Asap54.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.IntroSlides;
import com.lorvira.android.fragments.NewOnboardFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.CredentialStore;
import unnamed.DevicePrefs;

/**
 * The launcher: logged out it leads to the onboarding, logged in straight to the dashboard,
 * handing on a push's bundle and deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private AppDriver app;

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.reset();
        // Preferences are wiped so no login flag is left from an earlier test; the logged-out
        // tests rely on this.
        DevicePrefs.getPrefs().edit().clear().commit();
    }

    /** The feed screen that a push opens loads in the background; it finishes here, before the next test. */
    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        app.finishBackgroundTasks();
        app.close();
        DaoFactory.getInstance().release();
        // Asap54 holds the current user and profile through static setters, so they are cleared
        // here or the next test would start with them.
        Asap54.setCurrentUser(null);
        Asap54.setCurrentProfile(null);
    }

    @Test
    public void loggedOutStartShowsTheOnboarding() {
        app = new AppDriver();
        app.launch();
        assertEquals(IntroSlides.class, app.current().getClass());
        assertTrue(app.visibleFragments().contains(NewOnboardFragment.class.getName()));
    }

    @Test
    public void theOnboardingIsShownAgainAfterARotation() {
        app = new AppDriver();
        app.launch();
        // recreate rebuilds the activity as a rotation would; the onboarding fragment must be in
        // front again afterwards.
        app.recreate();
        assertTrue(app.visibleFragments().contains(NewOnboardFragment.class.getName()));
    }

    @Test
    public void loggedInStartGoesToTheDashboardWithThePush() {
        CredentialStore.saveCredentials("anna@example.com", "secret1", StandInServer.tokenFor("anna@example.com"));
        CredentialStore.setUserLogged(true);
        Bundle push = new Bundle();
        push.putString("body", "liked your asap");
        // The push bundle goes under the "notification" extra with a deep link as data; the
        // dashboard must receive both unchanged.
        Intent intent = new Intent().putExtra("notification", push).setData(Uri.parse("lorvira://post/1"));

        app = new AppDriver();
        app.launch(intent);

        assertEquals(DashboardActivity.class, app.current().getClass());
        assertEquals("liked your asap", app.current().getIntent().getBundleExtra("notification").getString("body"));
        assertEquals(Uri.parse("lorvira://post/1"), app.current().getIntent().getData());
        // a push opens the feed screen (its notifications page)
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(MyFeedFragment.class.getName())));
    }
}
