/*
 * Robolectric tests that log a user in by writing credentials directly, launch the app through
 * AppDriver, then click through the dashboard drawer and the settings screens, checking results
 * both on screen and in the StandInServer store. Each test begins with startAs, which sets the
 * shared app field that every helper and the @After method read. View lookups go through two
 * helpers, drawer and view, because the drawer and the screen in front hold views with the same
 * ids. Server state is reset before each test, and the server is stopped once, after the whole
 * class.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.IntroSlides;
import com.lorvira.android.fragments.InstagramLoginFragment;
import com.lorvira.android.fragments.NewOnboardFragment;
import com.lorvira.android.fragments.WebViewFragment;
import com.lorvira.android.fragments.dashboard.more.AboutFragment;
import com.lorvira.android.fragments.dashboard.more.AccountSettingsFragment;
import com.lorvira.android.fragments.dashboard.more.ChangePasswordFragment;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFragment;
import com.lorvira.android.fragments.dashboard.more.FollowingFragment;
import com.lorvira.android.fragments.dashboard.more.MoreSettingsFragment;
import com.lorvira.android.fragments.dashboard.more.SettingsFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.NotificationsFragment;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import standin.Store;
import standin.StandInServer;
import unnamed.CredentialStore;
import unnamed.DevicePrefs;
import unnamed.InstagramSession;
import unnamed.ProfileStore;

/**
 * The dashboard drawer and the settings screens behind it, driven from the launcher while logged
 * in: the drawer's profile and targets, profile settings and the password, account settings (links,
 * preferences, country, delete account), log out and about.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    /**
     * Set by startAs, or replaced inside a test to act as a fresh launch; every helper and the
     * teardown read it.
     */
    private AppDriver app;

    @Before
    public void start() {
        StandInServer.start();
        // The reset wipes what earlier tests changed, so each test sees the same seeded users.
        StandInServer.reset();
        // Preferences, the Facebook token and the Instagram session are cleared, so login state
        // comes only from what startAs writes.
        DevicePrefs.getPrefs().edit().clear().commit();
        // With no token set, the Facebook sign-in acts as cancelled until a test sets one.
        LoginManager.setToken(null);
        InstagramSession.getInstance().clearSession();
    }

    /** The dashboard's background tasks finish here, so the next test's splash does not wait behind them. */
    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        app.finishBackgroundTasks();
        // The database is released only after the background tasks have finished, so none of them
        // still uses it.
        DaoFactory.getInstance().release();
        InstagramSession.getInstance().clearSession();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Starts the app logged in as that user; it ends on the dashboard, the drawer open and filled. */
    private void startAs(String email) {
        // Credentials and the logged-in flag are written before launch, so the launcher takes its
        // logged-in path; no password is stored, and the token comes from the server for that
        // email.
        CredentialStore.saveCredentials(email, null, StandInServer.tokenFor(email));
        CredentialStore.setUserLogged(true);
        app = new AppDriver();
        app.launch();
        // Waits until the dashboard is in front and the drawer's name is filled, which means the
        // profile has loaded; the action bar button then opens the drawer.
        assertTrue(app.runUntil(() -> app.current() instanceof DashboardActivity && drawerText(R.id.name).length() > 0));
        tap(R.id.btnActionBar);
    }

    /** A view of the drawer (the screens in front may hold the same ids). */
    private View drawer(int id) {
        // The parent of contentMenu is used as the drawer root, and the search starts there, not
        // from the activity, which could return a same-id view from the screen in front.
        return ((View) app.current().findViewById(R.id.contentMenu).getParent()).findViewById(id);
    }

    private void tapDrawer(int id) {
        drawer(id).performClick();
        app.settle();
    }

    private String drawerText(int id) {
        return ((TextView) drawer(id)).getText().toString();
    }

    private Store.User user(int id) {
        // Index into the server store's user list; user(1) holds the data the anna tests check and
        // user(5) the data of the eva test.
        return StandInServer.store().users.get(id);
    }

    /** The view with that id in the screen in front (the drawer holds some of the same ids). */
    private View view(int id) {
        List<Fragment> fragments = ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments();
        // Walks the fragment list from the end and returns the first visible fragment that holds
        // the id; only when none holds it does the search fall back to the whole activity.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible() && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return app.current().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        app.settle();
    }

    private void tapInDialog(int id) {
        // Clicks inside the most recently shown dialog, where the confirm prompts put btnYes and
        // btnNo.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.settle();
    }

    /**
     * Only sets the text and does not settle, since no click or task is started.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void assertShown(Class<?> fragment) {
        // The message lists the visible fragment names, so a failure shows what was in front
        // instead.
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), app.visibleFragments().contains(fragment.getName()));
    }

    private void assertToast(int message) {
        // Reads the toast's own txt view, so the toast must be built from a layout holding
        // R.id.txt.
        TextView shown = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt);
        assertEquals(app.current().getString(message), shown.getText().toString());
    }

    private void openSettingsEntry(int entry) {
        // Every settings entry is reached from the drawer's moreSettings item; the assert makes
        // sure the list screen is in front before the entry is clicked.
        tapDrawer(R.id.moreSettings);
        assertShown(MoreSettingsFragment.class);
        tap(entry);
    }

    @Test
    public void drawerShowsTheStoredProfileAndOpensItsScreens() {
        // Dan: no followers, following one, one post
        startAs("dan@example.com");
        // The counts of zero, one and one give the plural "followers" and the singular "following"
        // and "post".
        assertEquals(Arrays.asList("Dan Weiss", "0 followers", "1 following", "1 post"),
                Arrays.asList(drawerText(R.id.name), drawerText(R.id.countFollowers), drawerText(R.id.countFollowing), drawerText(R.id.countAsaps)));

        // (after the first, each target is reached as after a swipe from the edge opens the drawer)
        tapDrawer(R.id.btnFollowers);
        assertShown(SearchMainFragment.class);
        tapDrawer(R.id.btnFollowing);
        assertShown(FollowingFragment.class);
        tapDrawer(R.id.btAsaps);
        assertShown(UserProfileFragment.class);
        tapDrawer(R.id.img);
        assertShown(SettingsFragment.class);
        tapDrawer(R.id.moreSettings);
        assertShown(MoreSettingsFragment.class);

        // The first three children of contentMenu must open the feed, notifications and
        // find-friends screens in that order; the click goes to each child's content view.
        ViewGroup menu = (ViewGroup) drawer(R.id.contentMenu);
        List<Class<?>> targets = Arrays.asList(FeedMainFragment.class, NotificationsFragment.class, FindFriendsFragment.class);
        for (int i = 0; i < targets.size(); i++) {
            menu.getChildAt(i).findViewById(R.id.content).performClick();
            app.settle();
            assertShown(targets.get(i));
        }
    }

    @Test
    public void profileSettingsSaveTheFieldsAndThePictureAndTheDrawerFollows() throws Exception {
        startAs("anna@example.com");
        tapDrawer(R.id.img);
        assertShown(SettingsFragment.class);
        // The username field is filled from the stored profile before any edit.
        assertEquals("anna", ((EditText) view(R.id.txtUsername)).getText().toString());

        type(R.id.txtName, "Anna Maria Berg");
        type(R.id.txtWebsite, "https://anna.example");
        tap(R.id.txtGender);
        tap(R.id.gender_unspecified);
        tap(R.id.txtBirthDate);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 is May; this gives the stored
        // 1990-05-17T00:00:00.000Z and the shown 1990-05-17 checked below.
        dates.updateDate(1990, 4, 17);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        tap(R.id.btnSave);

        // Location was never touched on this screen, so it keeps its stored value; the other four
        // fields come from the edits.
        assertEquals(Arrays.asList("Anna Maria Berg", "https://anna.example", "unspecified", "1990-05-17T00:00:00.000Z", "Sweden"),
                Arrays.asList(user(1).name, user(1).website, user(1).gender, user(1).birthDate, user(1).location));
        // Saving updates the local profile and the drawer as well as the server.
        assertEquals("Anna Maria Berg", ProfileStore.loadProfile().getName());
        assertEquals("Anna Maria Berg", drawerText(R.id.name));
        assertEquals("1990-05-17", ((TextView) view(R.id.txtBirthDate)).getText().toString());

        // a picture from the gallery is uploaded at once; the drawer shows the new one
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // An 8 by 8 PNG is written to the cache directory, so the picker result can point at a
        // real file Uri.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFCC0000);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = user(1).picture;
        view(R.id.img).performClick();
        // The click must start an ACTION_PICK activity; its result is then fed back as if the
        // gallery had returned the file.
        Intent pick = shadowOf(app.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(app.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.settle();
        // A new picture name on the server shows that the upload ran right after picking, without
        // pressing save.
        assertFalse(before.equals(user(1).picture));
        assertEquals(user(1).picture, ProfileStore.loadProfile().getPicture());
        // The drawer's reload is seen through the request log: the new picture name must have been
        // fetched from the images path.
        assertTrue(StandInServer.requests().contains("GET /images/user/0/64/?name=" + user(1).picture));
    }

    @Test
    public void aTakenUsernameIsRefusedAndNothingChanges() throws Exception {
        startAs("anna@example.com");
        tapDrawer(R.id.img);
        type(R.id.txtName, "Someone Else");
        type(R.id.txtUsername, "ben");
        tap(R.id.btnSave);

        // Both fields were edited, yet neither is saved: the server, the local profile and the
        // drawer all keep the old name.
        assertToast(R.string.profile_settings_taken);
        assertShown(SettingsFragment.class);
        assertEquals(Arrays.asList("anna", "Anna Berg"), Arrays.asList(user(1).username, user(1).name));
        assertEquals("Anna Berg", ProfileStore.loadProfile().getName());
        assertEquals("Anna Berg", drawerText(R.id.name));
    }

    @Test
    public void theNewPasswordNeedsTheRightOldOne() {
        startAs("anna@example.com");
        tapDrawer(R.id.img);
        tap(R.id.btChangePassword);
        assertShown(ChangePasswordFragment.class);

        type(R.id.txtOldPassword, "not-her-password");
        type(R.id.txtNewPassword, "secret11");
        tap(R.id.btnSave);
        // A wrong old password gives a toast, the screen stays and the stored password is
        // unchanged.
        assertToast(R.string.change_password_refused);
        assertShown(ChangePasswordFragment.class);
        assertEquals("secret1", user(1).password);

        // Only the old password is retyped; the new one is still in its field from the first
        // attempt.
        type(R.id.txtOldPassword, "secret1");
        tap(R.id.btnSave);
        assertToast(R.string.change_password_done);
        // Success returns to profile settings.
        assertShown(SettingsFragment.class);
        assertEquals("secret11", user(1).password);
    }

    @Test
    public void accountSettingsLinkAndUnlinkFacebookAndInstagram() throws Exception {
        startAs("anna@example.com");
        openSettingsEntry(R.id.account_settings);
        assertShown(AccountSettingsFragment.class);

        // a cancelled sign-in (no token set) links nothing and puts the switch back off
        tap(R.id.switch_facebook);
        assertFalse(((android.widget.ToggleButton) view(R.id.switch_facebook)).isChecked());
        // With a token set, the same switch links: the token reaches the server store and the
        // switch stays on; the next tap unlinks and clears it.
        LoginManager.setToken("fb-token-anna");
        tap(R.id.switch_facebook);
        assertEquals("fb-token-anna", user(1).facebookToken);
        assertTrue(((android.widget.ToggleButton) view(R.id.switch_facebook)).isChecked());
        tap(R.id.switch_facebook);
        assertNull(user(1).facebookToken);
        assertFalse(((android.widget.ToggleButton) view(R.id.switch_facebook)).isChecked());

        // Instagram's sign-in page (the stand-in's) refuses, then signs in with the token set
        tap(R.id.switch_instagram);
        assertShown(InstagramLoginFragment.class);
        // Before the server has a token, following the redirect leaves the login screen in front.
        app.followRedirect((WebView) view(R.id.webView));
        assertShown(InstagramLoginFragment.class);
        // Once the server hands out a token, the same redirect closes the login screen, turns the
        // switch on and keeps the token in InstagramSession.
        StandInServer.setInstagramToken("ig-token-anna");
        app.followRedirect((WebView) view(R.id.webView));
        assertShown(AccountSettingsFragment.class);
        assertTrue(((android.widget.ToggleButton) view(R.id.switch_instagram)).isChecked());
        assertEquals("ig-token-anna", InstagramSession.getInstance().getToken());
        tap(R.id.switch_instagram);
        assertFalse(((android.widget.ToggleButton) view(R.id.switch_instagram)).isChecked());
        // The unlink is seen through the request log.
        assertTrue(StandInServer.requests().contains("POST /social/instagram/unlink"));
    }

    @Test
    public void aFailedUnlinkLeavesFacebookLinked() {
        startAs("eva@example.com");
        openSettingsEntry(R.id.account_settings);
        // This user starts with Facebook already linked.
        assertTrue(((android.widget.ToggleButton) view(R.id.switch_facebook)).isChecked());

        // The server is down only for this tap, so the unlink call fails with no connection; it is
        // started again right after, before the checks.
        StandInServer.stop();
        tap(R.id.switch_facebook);
        StandInServer.start();
        assertToast(R.string.error_no_connection);
        // The switch goes back on and the token stays in the store.
        assertTrue(((android.widget.ToggleButton) view(R.id.switch_facebook)).isChecked());
        assertEquals("fb-token-eva", user(5).facebookToken);
    }

    @Test
    public void accountSettingsSaveTheChoicesAndBackAsksFirst() {
        startAs("anna@example.com");
        openSettingsEntry(R.id.account_settings);

        // The assertion below expects false, so promotional emails start switched on.
        tap(R.id.switch_emails);
        tap(R.id.btLocation);
        ListView countries = (ListView) view(R.id.country_code_picker_listview);
        // The first row of the country list must be Argentina; clicking row 0 picks it.
        assertEquals("Argentina", ((TextView) countries.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
        countries.performItemClick(countries.getChildAt(0), 0, 0);
        app.settle();
        assertEquals("Argentina", ((TextView) view(R.id.txtLocation)).getText().toString());
        tap(R.id.btnSave);
        // One save sends both choices.
        assertEquals(Arrays.asList(false, "Argentina"), Arrays.asList(user(1).receivePromotionalEmails, user(1).location));

        // a change not saved: back asks; "cancel" leaves without sending it
        tap(R.id.switch_publish);
        // btnActionBar acts as back here; because the publish switch changed without a save, a
        // dialog is shown and the screen stays.
        tap(R.id.btnActionBar);
        assertShown(AccountSettingsFragment.class);
        // btnNo is the cancel choice, so shareAsaps keeps its stored true.
        tapInDialog(R.id.btnNo);
        assertShown(MoreSettingsFragment.class);
        assertTrue(user(1).shareAsaps);
    }

    @Test
    public void deletingTheAccountEndsOnTheOnboardingWithNothingLeft() throws Exception {
        startAs("anna@example.com");
        openSettingsEntry(R.id.account_settings);
        tap(R.id.btDeleteAccount);
        // The confirm dialog's message is checked word for word before confirming.
        assertEquals("Your account and all your posts will be deleted.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        tapInDialog(R.id.btnYes);

        // Deletion ends on IntroSlides with the server user gone, the logged-in flag cleared and
        // the local profile table empty.
        assertTrue(app.runUntil(() -> app.current() instanceof IntroSlides));
        assertNull(user(1));
        assertFalse(CredentialStore.isLoggedIn());
        assertEquals(0, DaoFactory.getInstance().getProfileDAO().countOf());
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartShowsTheOnboarding() {
        startAs("anna@example.com");
        // The token is read before logging out, so the server's token map can be checked for its
        // removal.
        String token = CredentialStore.getToken();
        openSettingsEntry(R.id.logout);
        tapInDialog(R.id.btnYes);

        assertTrue(app.runUntil(() -> app.current() instanceof IntroSlides));
        assertShown(NewOnboardFragment.class);
        assertFalse(StandInServer.store().tokens.containsKey(token));
        assertFalse(CredentialStore.isLoggedIn());
        // A fresh launch shows that the logout lasts: the launcher goes to IntroSlides, not to the
        // dashboard.
        app = new AppDriver();
        app.launch();
        assertTrue(app.runUntil(() -> app.current() instanceof IntroSlides));
    }

    @Test
    public void aboutOpensItsPagesAndSendsReviewAndContact() {
        startAs("anna@example.com");
        openSettingsEntry(R.id.about_us);
        assertShown(AboutFragment.class);
        assertEquals("Version 1.0 Android", ((TextView) view(R.id.version)).getText().toString());

        // Each pair holds a button id and the string resource whose URL its WebViewFragment must
        // load; going back returns to About before the next pair.
        int[][] pages = {{R.id.btn_about_asap54, R.string.htmlAboutAsap}, {R.id.btn_about_terms_conditions, R.string.htmlTermsAndConditions},
                {R.id.btn_about_privacy_policy, R.string.htmlPrivacyPolicy}};
        for (int[] page : pages) {
            tap(page[0]);
            assertShown(WebViewFragment.class);
            assertEquals(app.current().getString(page[1]), shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());
            app.current().onBackPressed();
            app.settle();
        }

        // the store and the mail app, where the device has them
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        // One activity is registered for market and mailto intents, so the review and contact
        // intents have a handler.
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        android.content.ComponentName other = new android.content.ComponentName("com.example.other", "com.example.other.Main");
        shadowOf(app.current().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.current().getPackageManager()).addIntentFilterForActivity(other, market);
        shadowOf(app.current().getPackageManager()).addIntentFilterForActivity(other, mail);
        view(R.id.btn_about_review_playstore).performClick();
        // The started intents are read from the application; the review intent's data must be the
        // store URL string.
        assertEquals(Uri.parse(app.current().getString(R.string.htmlReviewPlayStoreURL)), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        view(R.id.btn_about_contactus).performClick();
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals(Uri.parse(app.current().getString(R.string.about_email_feedback)), contact.getData());
    }
}
