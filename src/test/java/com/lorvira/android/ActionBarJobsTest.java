package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.IntroSlides;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.lorvira.android.fragments.imagesearch.ColorSearchFragment;
import com.lorvira.android.fragments.login.EmailLoginFragment;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.CredentialStore;
import unnamed.DevicePrefs;

/**
 * The action bar as the screens set it, from the launcher: the onboarding's bar is transparent
 * (the dashboard's is not), and a hidden bar takes no room; the search screen's logo gives way to
 * the next screen's title, both sides' buttons show, and the logo comes back with the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionBarJobsTest {

    private AppDriver app;

    @Before
    public void start() {
        StandInServer.start();
        StandInServer.reset();
        DevicePrefs.getPrefs().edit().clear().commit();
        LoginManager.setToken(null);
        app = new AppDriver();
    }

    /** The dashboard's background tasks finish here, so the next test's splash does not wait behind them. */
    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        app.finishBackgroundTasks();
        DaoFactory.getInstance().release();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private View view(int id) {
        return app.current().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        app.settle();
    }

    /** The title's word on screen: of its two crossfading texts, the one shown whole. */
    private String title() {
        ViewGroup texts = (ViewGroup) ((ViewGroup) view(R.id.actionbar_title)).getChildAt(0);
        for (int i = 0; i < texts.getChildCount(); i++) {
            if (texts.getChildAt(i).getAlpha() == 1f) {
                return ((TextView) texts.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

    private void assertShown(Class<?> fragment) {
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), app.visibleFragments().contains(fragment.getName()));
    }

    @Test
    public void theOnboardingBarIsTransparentAndAHiddenBarTakesNoRoom() {
        app.launch();
        assertTrue(app.runUntil(() -> app.current() instanceof IntroSlides));
        // the onboarding hides the bar: the screen starts at the top
        assertFalse(view(R.id.actionbar_view).isShown());
        assertEquals(0, view(R.id.body).getTop());

        tap(R.id.onboardLoginWithEmail);
        assertShown(EmailLoginFragment.class);
        assertTrue(view(R.id.actionbar_view).isShown());
        assertEquals(0, view(R.id.actionbar_view).getBackground().getAlpha());
        assertEquals(app.current().getString(R.string.login_title), title());

        ((EditText) view(R.id.usernameEditText)).setText("anna@example.com");
        ((EditText) view(R.id.passwordEditText)).setText("secret1");
        tap(R.id.loginButton);
        assertTrue(app.runUntil(() -> app.current() instanceof DashboardActivity && app.visibleFragments().contains(SearchMainFragment.class.getName())));
        assertEquals(255, view(R.id.actionbar_view).getBackground().getAlpha());
    }

    @Test
    public void aScreensTitleTakesThePlaceOfTheSearchLogo() {
        CredentialStore.saveCredentials("anna@example.com", null, StandInServer.tokenFor("anna@example.com"));
        CredentialStore.setUserLogged(true);
        app.launch();
        assertTrue(app.runUntil(() -> app.current() instanceof DashboardActivity && app.visibleFragments().contains(SearchMainFragment.class.getName())));
        assertTrue(view(R.id.actionbar_image).isShown());
        assertEquals("", title());
        assertTrue(app.visibleTexts().contains(app.current().getString(R.string.more_menu_wishlist)));

        tap(R.id.action_color);
        assertShown(ColorSearchFragment.class);
        assertFalse(view(R.id.actionbar_image).isShown());
        assertEquals(app.current().getString(R.string.title_gallery_color), title());
        assertTrue(app.visibleTexts().contains(app.current().getString(R.string.btn_clearall)));

        app.current().onBackPressed();
        app.settle();
        assertShown(SearchMainFragment.class);
        assertTrue(view(R.id.actionbar_image).isShown());
        assertEquals("", title());
    }
}
