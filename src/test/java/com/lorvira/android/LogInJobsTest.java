/*
 * Drives sign-up, e-mail log-in, Facebook log-in and the password reset from the launcher against
 * StandInServer. Each rejected input is checked by its toast, and each accepted one by the
 * dashboard drawer. Before each test the server is reset, the preferences and both sign-in tokens
 * are cleared, and the app is launched until the intro screen shows the onboarding fragment, so
 * every test starts there. Helpers look views up on the current activity and settle after each
 * tap. Teardown finishes background tasks and releases the database so the next test's splash is
 * not held up.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.IntroSlides;
import com.lorvira.android.fragments.NewOnboardFragment;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.lorvira.android.fragments.forgotpassword.ForgotPasswordFragment;
import com.lorvira.android.fragments.login.EmailLoginFragment;
import com.lorvira.android.fragments.login.EmailSignupFragment;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import unnamed.DevicePrefs;

/**
 * The onboarding jobs, driven from the launcher as a user would: sign up and log in with an e-mail,
 * log in with Facebook, ask for a new password. Each log-in ends on the dashboard's search screen,
 * the drawer showing the stored profile.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInJobsTest {

    private AppDriver app;
    private Context context;

    @Before
    public void start() {
        StandInServer.start();
        StandInServer.reset();
        context = RuntimeEnvironment.getApplication();
        // the preferences object outlives the test's application
        DevicePrefs.getPrefs().edit().clear().commit();
        // Both tokens are cleared so no sign-in from an earlier test carries over; the Facebook
        // test sets a token itself when it wants the sign-in to succeed.
        LoginManager.setToken(null);
        AccessToken.setCurrentAccessToken(null);
        app = new AppDriver();
        app.launch();
        // the splash waits for the background tasks that an earlier test left running
        app.runUntil(() -> app.current() instanceof IntroSlides);
        assertShown(NewOnboardFragment.class);
    }

    /**
     * The dashboard starts background tasks (the category downloads take seconds); they finish
     * here, so the next test's splash, a background task too, does not wait behind them.
     */
    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        app.finishBackgroundTasks();
        DaoFactory.getInstance().release();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void assertShown(Class<?> fragment) {
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), app.visibleFragments().contains(fragment.getName()));
    }

    private View view(int id) {
        // Plain findViewById on the current activity: if an id appears more than once, the first
        // found wins.
        return app.current().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        app.settle();
    }

    /**
     * Sets the text directly, with no key events; the screens check it only on submit.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void assertToast(int message) {
        // Reads the latest toast's custom view through its txt child; with no toast shown,
        // getLatestToast gives null and this fails.
        TextView shown = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt);
        assertEquals(context.getString(message), shown.getText().toString());
    }

    /** The dashboard's search screen, the drawer showing the stored profile's name and counts. */
    private void assertOnDashboard(String name, String followers, String following, String posts) {
        // the log-in runs its requests through background tasks, in line behind any others
        app.runUntil(() -> app.current() instanceof DashboardActivity && app.visibleFragments().contains(SearchMainFragment.class.getName()));
        // Compared by exact class, so a subclass of DashboardActivity would not pass.
        assertEquals(DashboardActivity.class, app.current().getClass());
        assertShown(SearchMainFragment.class);
        // The name and three count labels are read in a fixed order, so singular forms such as "1
        // post" are checked as well.
        List<String> drawer = Arrays.asList(text(R.id.name), text(R.id.countFollowers), text(R.id.countFollowing), text(R.id.countAsaps));
        assertEquals(Arrays.asList(name, followers, following, posts), drawer);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void logInWithEmail(String email, String password) {
        tap(R.id.onboardLoginWithEmail);
        assertShown(EmailLoginFragment.class);
        type(R.id.usernameEditText, email);
        type(R.id.passwordEditText, password);
        tap(R.id.loginButton);
    }

    @Test
    public void signsUpWithAnEmailTheScreenAndTheServerAccept() {
        tap(R.id.emailSignupButton);
        assertShown(EmailSignupFragment.class);

        // Empty fields, then a malformed address, then a registered one: each gives its own toast,
        // and the sign-up screen stays.
        tap(R.id.submitButton);
        assertToast(R.string.signup_precondition_user_email_empty);
        type(R.id.emailEditText, "zoe");
        type(R.id.passwordEditText, "secret9");
        tap(R.id.submitButton);
        assertToast(R.string.invalid_email_message);
        type(R.id.emailEditText, "anna@example.com");
        tap(R.id.submitButton);
        assertToast(R.string.signup_username_or_email_already_registered);
        assertShown(EmailSignupFragment.class);

        type(R.id.emailEditText, "zoe@example.com");
        // Only the new address is accepted, and the new user lands with zero counts.
        tap(R.id.submitButton);
        assertOnDashboard("zoe", "0 followers", "0 following", "0 posts");
    }

    @Test
    public void signsUpWithAnEmailTypedWithATrailingSpace() {
        tap(R.id.emailSignupButton);
        // The trailing space must not stop sign-up; the check below finds the address stored
        // without it.
        type(R.id.emailEditText, "zoe@example.com ");
        type(R.id.passwordEditText, "secret9");
        tap(R.id.submitButton);
        assertOnDashboard("zoe", "0 followers", "0 following", "0 posts");
        // the account holds the address as validated, so a log-in with it finds the account
        assertTrue(StandInServer.store().users.values().stream().anyMatch(u -> "zoe@example.com".equals(u.email)));
    }

    @Test
    public void logsInWithAnEmailAfterAWrongPassword() {
        logInWithEmail("anna@example.com", "not-her-password");
        assertToast(R.string.error_authentication);
        // Also pins the message's wording in the resources.
        assertEquals("Authentication failed. Please check your details and log in again.", context.getString(R.string.error_authentication));
        assertShown(EmailLoginFragment.class);

        type(R.id.passwordEditText, "secret1");
        tap(R.id.loginButton);
        assertOnDashboard("Anna Berg", "4 followers", "2 following", "1 post");
    }

    @Test
    public void logsInWithFacebookOnlyWithTheTokenTheSignInHandsBack() {
        // With no token handed back, the tap leaves the onboarding screen in place.
        tap(R.id.facebookButton);
        assertEquals(IntroSlides.class, app.current().getClass());
        assertShown(NewOnboardFragment.class);

        // A token the server maps to a known user logs that user in.
        LoginManager.setToken("fb-token-dan");
        tap(R.id.facebookButton);
        assertOnDashboard("Dan Weiss", "0 followers", "1 following", "1 post");
    }

    @Test
    public void asksForANewPasswordForAKnownEmailOnly() {
        tap(R.id.onboardLoginWithEmail);
        tap(R.id.btnForgotPassword);
        assertShown(ForgotPasswordFragment.class);

        // An unknown address gives the generic error and stays on this screen; a known one gives
        // the success toast and moves to e-mail log-in.
        type(R.id.editText_email, "nobody@example.com");
        tap(R.id.btn_ok);
        assertToast(R.string.error_unknown);
        assertShown(ForgotPasswordFragment.class);

        type(R.id.editText_email, "ben@example.com");
        tap(R.id.btn_ok);
        assertToast(R.string.reset_password_success);
        assertShown(EmailLoginFragment.class);
    }

    @Test
    public void aLogInLeftWhileThePopularImagesLoadDoesNotCrash() throws Exception {
        // Uncaught exceptions on any thread are collected instead of ending the run, so a crash in
        // a background callback shows up as a list entry; the old handler is put back in finally.
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            tap(R.id.onboardLoginWithEmail);
            type(R.id.usernameEditText, "anna@example.com");
            type(R.id.passwordEditText, "secret1");
            // Clicked without settle, so the log-in moves on only as the loop below runs the main
            // looper.
            view(R.id.loginButton).performClick();
            // the log-in runs until the first run's popular images are asked for, not yet answered
            long deadline = System.currentTimeMillis() + 20000;
            while (StandInServer.requests().stream().noneMatch(r -> r.startsWith("GET /service/popular_images"))) {
                assertTrue(System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // the user leaves: the screen goes away before the answer arrives
            Activity login = app.current();
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // Pause, stop and destroy are called by hand, in lifecycle order, before the images
            // reply arrives.
            instrumentation.callActivityOnPause(login);
            instrumentation.callActivityOnStop(login);
            instrumentation.callActivityOnDestroy(login);
            app.settle();
            // Finishing the background tasks lets the late reply reach the destroyed screen; no
            // crash may be recorded.
            app.finishBackgroundTasks();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
