/*
 * Robolectric tests that log a user in through the onboarding screens before each test. They then
 * drive profiles, follower and following lists, the find-friends pages (popular users, Facebook
 * friends, address book) and user search. Each check covers both the views and what
 * StandInServer.store() and its request log record. A list row is read as the visible texts of one
 * child view joined with "|", so a hidden button or label drops out of the comparison. Waits call
 * app.runUntil on a request count or a view state, then app.settle. Teardown drains background
 * tasks before releasing the database, then clears the prefs, the current user and the Facebook
 * token, which are static. A nested ContentProvider serves two fixed contacts for the address-book
 * tests.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.IntroSlides;
import com.facebook.login.LoginManager;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFacebookFragment;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFragment;
import com.lorvira.android.fragments.dashboard.more.FindFriendsMostPopularFragment;
import com.lorvira.android.fragments.dashboard.more.followinvite.AddressBookFragment;
import com.lorvira.android.fragments.dashboard.more.FollowersFragment;
import com.lorvira.android.fragments.dashboard.more.FollowingFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.android.fragments.dashboard.myfeed.SearchUsersFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInServer;
import standin.Store;
import unnamed.DevicePrefs;

/**
 * The people jobs, from the launcher with Anna logged in through the app's own log-in: her profile
 * from the drawer, the follow lists, following and unfollowing from a row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleJobsTest {

    private AppDriver app;

    @Before
    public void logIn() {
        StandInServer.start();
        StandInServer.reset();
        DevicePrefs.getPrefs().edit().clear().commit();
        app = new AppDriver();
        app.launch();
        // The runUntil results in this setup are not asserted, so a failed wait shows up later as
        // a wrong screen or a missing view.
        app.runUntil(() -> app.current() instanceof IntroSlides);
        tap(R.id.onboardLoginWithEmail);
        ((EditText) view(R.id.usernameEditText)).setText("anna@example.com");
        ((EditText) view(R.id.passwordEditText)).setText("secret1");
        tap(R.id.loginButton);
        // A non-empty drawer name means the user's profile has arrived, not just that the
        // dashboard is open.
        app.runUntil(() -> app.current() instanceof DashboardActivity && !text(R.id.name).isEmpty());
    }

    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        app.finishBackgroundTasks();
        DaoFactory.getInstance().release();
        // the signed-in user is kept in a static while a profile id is stored
        DevicePrefs.getPrefs().edit().clear().commit();
        Asap54.setCurrentUser(null);
        // The Facebook token set by openFacebookFriends is static as well and is reset here.
        LoginManager.setToken(null);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private View view(int id) {
        return app.current().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        tap(view(id));
    }

    private void tap(View view) {
        view.performClick();
        app.settle();
    }

    private void assertShown(Class<?> fragment) {
        // The failure message lists what was visible, to show what replaced the expected fragment.
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), app.visibleFragments().contains(fragment.getName()));
    }

    private void waitForList() {
        // A list counts as loaded once its "please wait" state text is no longer among the visible
        // texts, whether rows or an empty or error line replaced it.
        app.runUntil(() -> !app.visibleTexts().contains(app.current().getString(R.string.list_state_please_wait)));
    }

    private List<String> drawerCounts() {
        return Arrays.asList(text(R.id.countFollowers), text(R.id.countFollowing));
    }

    /** The drawer's counts once a follow's answer has been handled (on a background task, in line behind others). */
    private List<String> drawerCountsAfter(String expectedFollowing) {
        // The wait's result is ignored; the counts returned are compared by the caller, so a
        // timeout shows as a wrong "following" count.
        app.runUntil(() -> text(R.id.countFollowing).equals(expectedFollowing));
        return drawerCounts();
    }

    /** The rows of the follow list on screen: "name|@username|button". */
    private List<String> rows() {
        return rows((ListView) view(R.id.list));
    }

    private static List<String> rows(ListView list) {
        // Only the current child views are read, so rows scrolled off screen are absent.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    private View row(String username) {
        return row((ListView) view(R.id.list), "@" + username);
    }

    /** The row of the list that shows this text. */
    private static View row(ListView list, String text) {
        // The first row whose visible texts contain the exact text wins; when none does, the error
        // lists every row on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    private static List<String> texts(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree. A row without a button yields just
        // two fields, as the signed-in user's own search row "Anna Berg|@anna" shows.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // The recursion is depth-first, so texts come in layout order, such as name, then
        // @username, then the button label.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private long feedRequests(int userId) {
        // Counts by prefix, so requests for every page of the user's feed add up.
        return StandInServer.requests().stream().filter(r -> r.startsWith("GET /user/" + userId + "/feed")).count();
    }

    /** Scrolls the profile to its last row; true when that asked for the next page. */
    private boolean scrollToTheEnd(StickyListHeadersListView list) {
        // Takes the request count before scrolling, jumps to the last adapter row to set off
        // paging, and waits for a new request with no "please wait" row left. The result is false
        // when no new request came before runUntil gave up.
        long before = feedRequests(1);
        list.setSelection(list.getAdapter().getCount() - 1);
        app.runUntil(() -> feedRequests(1) > before && !app.visibleTexts().contains(app.current().getString(R.string.list_state_please_wait)));
        app.settle();
        return feedRequests(1) > before;
    }

    /** Anna has one post; 24 more make two pages of 20. */
    private void addTwentyFourPostsToAnna() {
        Store store = StandInServer.store();
        Store.Post seed = store.posts.get(3);
        // Adds posts 101 to 124 for user 1, each a copy of post 3's search and products, dated i
        // minutes before it. With the user's one post, that makes 25: a first page of 20 and a
        // second of 5.
        for (int i = 1; i <= 24; i++) {
            Store.Post post = new Store.Post();
            post.id = 100 + i;
            post.userId = 1;
            post.searchId = seed.searchId;
            post.date = seed.date - i * 60000L;
            post.products.addAll(seed.products);
            store.posts.put(post.id, post);
        }
    }

    @Test
    public void ownProfileFromTheDrawerShowsTheHeaderThePostsInPagesAndOpensTheFollowLists() throws Exception {
        addTwentyFourPostsToAnna();
        Store store = StandInServer.store();

        tap(R.id.btAsaps);
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> feedRequests(1) == 1);
        waitForList();
        app.screenshot(new File("target/screens/profile.png"));
        StickyListHeadersListView list = (StickyListHeadersListView) view(R.id.list);
        // The header shows 25 posts; 4 followers and 2 following come from the seeded store.
        assertEquals(Arrays.asList("Anna Berg", "@anna", "25", "4", "2"),
                Arrays.asList(text(R.id.txtName), text(R.id.txtUsername), text(R.id.txtAsaps), text(R.id.txtFollowers), text(R.id.txtFollowing)));
        // the header and the first page
        assertEquals(21, list.getAdapter().getCount());
        // 21 adapter rows are the header plus the first page of 20, fetched at offset 0.
        assertTrue(StandInServer.requests().contains("GET /user/1/feed?limit=20&offset=0"));

        // a failed page (the session refused) takes its loading row away and is asked for again on the next scroll
        Map<String, Integer> sessions = new HashMap<>(store.tokens);
        // The sessions are copied before the clear, so the server refuses the next page request,
        // and putAll below restores them.
        store.tokens.clear();
        list.setSelection(list.getAdapter().getCount() - 1);
        app.runUntil(() -> feedRequests(1) == 2);
        app.settle();
        // The failed page leaves 21 rows: its loading row is gone and nothing was added.
        assertEquals(21, list.getAdapter().getCount());
        store.tokens.putAll(sessions);
        // Back to the top first, so the next scroll to the end counts as a new arrival at the end
        // and asks for the page again.
        list.setSelection(0);
        app.settle();
        assertTrue(scrollToTheEnd(list));
        assertTrue(StandInServer.requests().contains("GET /user/1/feed?limit=20&offset=20"));
        // The retry at offset 20 brings in the last 5 posts: 1 header + 20 + 5 = 26 rows.
        assertEquals(26, list.getAdapter().getCount());
        // an empty page ends the paging
        assertTrue(scrollToTheEnd(list));
        // The page at offset 40 is empty and adds nothing, and the paging ends there.
        assertTrue(StandInServer.requests().contains("GET /user/1/feed?limit=20&offset=40"));
        assertEquals(26, list.getAdapter().getCount());
        list.setSelection(0);
        app.settle();
        // Once an empty page has come back, reaching the end sends no further request.
        assertEquals(false, scrollToTheEnd(list));

        list.setSelection(0);
        app.settle();
        tap(R.id.contentFollowers);
        assertShown(FollowersFragment.class);
        waitForList();
        // Followers in name order; the button shows whether user 1 follows each of them (two yes,
        // two no).
        assertEquals(Arrays.asList("Ben Ortiz|@ben|Following", "Carla Nunes|@carla|Following", "Dan Weiss|@dan|Follow", "Eva Lind|@eva|Follow"), rows());
        app.current().onBackPressed();
        app.settle();
        assertShown(UserProfileFragment.class);
        tap(R.id.contentFollowing);
        assertShown(FollowingFragment.class);
        waitForList();
        assertEquals(Arrays.asList("Ben Ortiz|@ben|Following", "Carla Nunes|@carla|Following"), rows());
    }

    /** A profile reloaded (a post was published meanwhile) pages again from its second page. */
    @Test
    public void aReloadedProfilePagesAgainFromItsSecondPage() throws Exception {
        addTwentyFourPostsToAnna();

        tap(R.id.btAsaps);
        app.runUntil(() -> feedRequests(1) == 1);
        waitForList();
        StickyListHeadersListView list = (StickyListHeadersListView) view(R.id.list);
        assertTrue(scrollToTheEnd(list));
        assertTrue(scrollToTheEnd(list));
        assertTrue(StandInServer.requests().contains("GET /user/1/feed?limit=20&offset=40"));

        // Setting this DevicePrefs flag makes the profile reload when it is shown again, as if a
        // post had been published.
        DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_PROFILE", true);
        list.setSelection(0);
        app.settle();
        tap(R.id.contentFollowers);
        assertShown(FollowersFragment.class);
        waitForList();
        app.current().onBackPressed();
        app.settle();
        assertShown(UserProfileFragment.class);
        waitForList();
        list = (StickyListHeadersListView) view(R.id.list);
        // The reload is back to the header and the first page only.
        assertEquals(21, list.getAdapter().getCount());
        // The offset-20 requests are counted before the scroll, so one more proves paging started
        // again at offset 20 instead of going on from 40.
        long secondPages = StandInServer.requests().stream().filter(r -> r.equals("GET /user/1/feed?limit=20&offset=20")).count();
        assertTrue(scrollToTheEnd(list));
        assertEquals(secondPages + 1, StandInServer.requests().stream().filter(r -> r.equals("GET /user/1/feed?limit=20&offset=20")).count());
        assertEquals(26, list.getAdapter().getCount());
    }

    @Test
    public void followingFromARowChangesTheButtonAndBothCountsAlsoInTheDrawer() throws Exception {
        assertEquals(Arrays.asList("4 followers", "2 following"), drawerCounts());
        tap(R.id.btnFollowers);
        assertShown(FollowersFragment.class);
        waitForList();
        app.screenshot(new File("target/screens/followers.png"));

        // Following from the row turns its button to "Following" at once and raises the drawer's
        // following count from 2 to 3.
        tap(row("dan").findViewById(R.id.btnFollowUnfollow));
        assertEquals("Dan Weiss|@dan|Following", String.join("|", texts(row("dan"), new ArrayList<>())));
        assertEquals(Arrays.asList("4 followers", "3 following"), drawerCounts());

        // the row opens Dan's profile, where the count has moved too
        tap(row("dan"));
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> view(R.id.txtName) != null && "Dan Weiss".equals(text(R.id.txtName)));
        // After the follow, user 4's profile shows 1 follower (user 1) and 1 following.
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(text(R.id.txtFollowers), text(R.id.txtFollowing)));

        app.current().onBackPressed();
        app.settle();
        assertShown(FollowersFragment.class);
        tap(row("dan").findViewById(R.id.btnFollowUnfollow));
        assertEquals("Dan Weiss|@dan|Follow", String.join("|", texts(row("dan"), new ArrayList<>())));
        assertEquals(Arrays.asList("4 followers", "2 following"), drawerCounts());
        // Unfollowing brings the counts back, and the server keeps no follower for user 4.
        assertEquals(0, StandInServer.store().users.get(4).followers.size());
    }

    @Test
    public void aFailedFollowRollsTheButtonBack() {
        tap(R.id.btnFollowers);
        waitForList();
        // Eva leaves before the tap: the server knows her no more
        StandInServer.store().users.remove(5);

        tap(row("eva").findViewById(R.id.btnFollowUnfollow));
        // Waits for the follow request before settling; the server cannot follow a removed user,
        // so the button and counts must go back to their former state.
        app.runUntil(() -> StandInServer.requests().contains("POST /social/follow/5"));
        app.settle();
        assertEquals("Eva Lind|@eva|Follow", String.join("|", texts(row("eva"), new ArrayList<>())));
        assertEquals(Arrays.asList("4 followers", "2 following"), drawerCounts());
    }

    /** Find friends from the drawer's menu item (its cell's content frame takes the tap). */
    private void openFindFriends() {
        // The menu item is found by its label and then walked up to the enclosing content frame,
        // which is the view that takes the tap.
        View item = textView(app.current().getWindow().getDecorView(), app.current().getString(R.string.more_menu_findfriends));
        while (item.getId() != R.id.content) {
            item = (View) item.getParent();
        }
        tap(item);
        assertShown(FindFriendsFragment.class);
    }

    private static View textView(View view, String text) {
        // Depth-first, returning the first TextView whose whole text matches; null when none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Find friends' Facebook page: the sign-in stand-in's token, then the friends who signed up with Facebook. */
    private ListView openFacebookFriends() {
        // The Facebook token is set before opening the page, and the friends request carries it as
        // its query parameter.
        LoginManager.setToken("fb-token-anna");
        openFindFriends();
        tap(R.id.btn_facebook);
        ListView facebook = page(FindFriendsFacebookFragment.class, R.id.list_find_friends_facebook);
        // Exactly one friends request, and more than one child: the header row plus at least one
        // friend.
        app.runUntil(() -> served("GET /social/facebook/friends?token=fb-token-anna") == 1 && facebook.getChildCount() > 1);
        app.settle();
        return facebook;
    }

    /** The list of one of find friends' pages. */
    private ListView page(Class<? extends Fragment> page, int listId) {
        // The pages are child fragments of the top-level fragments, so every host's child manager
        // is searched; the first instance found is used.
        for (Fragment host : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
                if (page.isInstance(fragment)) {
                    return (ListView) fragment.getView().findViewById(listId);
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private void tapInDialog(int id) {
        // The most recently shown dialog takes the tap, followed by a settle.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.settle();
    }

    private long served(String request) {
        return StandInServer.requests().stream().filter(request::equals).count();
    }

    @Test
    public void findFriendsListsPopularUsersToFollowAndFollowsAllAfterAsking() throws Exception {
        openFindFriends();
        ListView popular = page(FindFriendsMostPopularFragment.class, R.id.list_find_friends_facebook);
        // The popular users come from the featured list with refresh=true; more than two children
        // means rows beyond the empty header and follow-all rows have appeared.
        app.runUntil(() -> served("GET /user/featured?refresh=true") == 1 && popular.getChildCount() > 2);
        app.settle();
        app.screenshot(new File("target/screens/find-friends-popular.png"));
        // an empty row (the tabs above are the header), the follow-all row, then everyone but Anna, the most followed first
        assertEquals(Arrays.asList("", "|Follow all", "Carla Nunes|2 followers|Following", "Ben Ortiz|1 followers|Following"),
                rows(popular).subList(0, 4));

        // Scrolled to the bottom so that the lower rows are child views before they are looked up.
        popular.setSelection(popular.getAdapter().getCount() - 1);
        app.settle();
        tap(row(popular, "Dan Weiss").findViewById(R.id.btn_follow));
        // The follow's answer is handled on a background task, so the drawer is read only once it
        // shows 3 following.
        assertEquals(Arrays.asList("4 followers", "3 following"), drawerCountsAfter("3 following"));
        assertEquals("Dan Weiss|1 followers|Following", String.join("|", texts(row(popular, "Dan Weiss"), new ArrayList<>())));

        // follow all asks first: no, nothing is sent
        popular.setSelection(0);
        app.settle();
        tap(popular.findViewById(R.id.btn_follow_all));
        // Follow all first asks for confirmation; these are the dialog's visible texts in layout
        // order.
        assertEquals("Are you sure?|Do you want to go ahead?|Cancel|Yes, I'm sure", String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())));
        tapInDialog(R.id.btnNo);
        // Answering no sends no follow_all request.
        assertEquals(0, served("POST /social/follow_all"));
        // yes: only Eva was not followed yet; the list comes again from the server
        tap(popular.findViewById(R.id.btn_follow_all));
        // Yes sends one follow_all request, and the list then comes again from the server, which
        // the second featured request shows.
        tapInDialog(R.id.btnYes);
        app.runUntil(() -> served("GET /user/featured?refresh=true") == 2);
        app.settle();
        assertEquals(1, served("POST /social/follow_all"));
        // Set equality ignores the set's class, so this checks only that users 2 to 5 are
        // followed.
        assertEquals(new java.util.LinkedHashSet<>(Arrays.asList(2, 3, 4, 5)), StandInServer.store().users.get(1).following);
        // everyone is followed now: follow all sends nothing
        tap(popular.findViewById(R.id.btn_follow_all));
        // With everyone already followed, a confirmed follow all sends no second request.
        tapInDialog(R.id.btnYes);
        assertEquals(1, served("POST /social/follow_all"));

        // a later unfollow counts from the right number: 4 followed, one less
        popular.setSelection(popular.getAdapter().getCount() - 1);
        // Unfollowing one user takes the following count from 4 to 3, so the count after follow
        // all was kept right.
        app.settle();
        tap(row(popular, "Eva Lind").findViewById(R.id.btn_follow));
        assertEquals(Arrays.asList("4 followers", "3 following"), drawerCountsAfter("3 following"));
    }

    @Test
    public void aPopularUsersRowShownAgainForAnotherUserOffersOnlyThatUsersPosts() {
        openFindFriends();
        ListView popular = page(FindFriendsMostPopularFragment.class, R.id.list_find_friends_facebook);
        app.runUntil(() -> served("GET /user/featured?refresh=true") == 1 && popular.getChildCount() > 2);
        app.settle();
        // The row of user 3, who has two posts, has a click listener on its second post image.
        assertTrue(row(popular, "Carla Nunes").findViewById(R.id.post_image2).hasOnClickListeners());

        // Dan and Eva follow Ben, so the list that comes again puts Ben (one post) in Carla's (two posts) row
        for (int fan : new int[]{4, 5}) {
            // Two more followers for user 2 make that user the most followed, so after the reload
            // user 2's data lands in the first user row, the one user 3 held before.
            StandInServer.store().users.get(fan).following.add(2);
            StandInServer.store().users.get(2).followers.add(fan);
        }
        // A confirmed follow all is used here just to make the list load again.
        tap(popular.findViewById(R.id.btn_follow_all));
        tapInDialog(R.id.btnYes);
        app.runUntil(() -> served("GET /user/featured?refresh=true") == 2);
        app.settle();
        // Index 2 is the first user row, after the empty header row and the follow-all row.
        assertEquals("Ben Ortiz", rows(popular).get(2).split("\\|")[0]);
        // User 2 has one post, so the reused row must no longer have a click listener on its
        // second image.
        assertFalse(row(popular, "Ben Ortiz").findViewById(R.id.post_image2).hasOnClickListeners());
    }

    /** The device's contacts: Dan has an account, Zed has none. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection, and MatrixCursor.addRow needs one value
            // per column, so each four-value row must match the columns the app asks for; the URI,
            // selection and sort are ignored.
            MatrixCursor contacts = new MatrixCursor(projection);
            contacts.addRow(new Object[]{"11", "Dan W", "dan@example.com", null});
            contacts.addRow(new Object[]{"12", "Zed Zimmer", "zed@example.com", null});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void findFriendsFromFacebookAndFromTheContacts() throws Exception {
        // Registered under the contacts authority, so every query the app makes there gets the two
        // rows above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ListView facebook = openFacebookFriends();
        app.screenshot(new File("target/screens/find-friends-facebook.png"));
        // A header row with the suggestion count and follow all, then the two friends who signed
        // up with Facebook.
        assertEquals(Arrays.asList("2 suggested users|Follow all", "Dan Weiss|0 followers|Follow", "Eva Lind|0 followers|Follow"), rows(facebook));
        tap(row(facebook, "Eva Lind").findViewById(R.id.btn_follow));
        assertEquals(Arrays.asList("4 followers", "3 following"), drawerCountsAfter("3 following"));
        assertTrue(StandInServer.store().users.get(1).following.contains(5));

        // the contacts, matched by e-mail: Dan to follow, Zed to invite
        tap(R.id.btn_address_book);
        // The address-book page is reached from the same find-friends screen, without going back.
        ListView contacts = page(AddressBookFragment.class, R.id.list_find_friends_address_book);
        app.runUntil(() -> served("POST /social/addressbook/friends") == 1 && contacts.getChildCount() > 1);
        app.settle();
        app.screenshot(new File("target/screens/find-friends-contacts.png"));
        // Contacts are matched by e-mail: user 4 has an account and gets Follow; the unmatched
        // contact shows its e-mail and an Invite button.
        assertEquals(Arrays.asList("Dan Weiss|0 followers|Follow", "Zed Zimmer|zed@example.com|Invite"), rows(contacts));
        tap(row(contacts, "Zed Zimmer").findViewById(R.id.btn_invite));
        app.runUntil(() -> served("POST /social/addressbook/invite") == 1);
        // The server records one invitation for that e-mail, sent by user 1.
        assertEquals(java.util.Collections.singleton(1), StandInServer.store().invitations.get("zed@example.com"));
    }

    @Test
    public void aFailedFollowAllOfFacebookFriendsRollsTheRowsBack() {
        ListView facebook = openFacebookFriends();

        // With the server stopped, the follow-all request fails, and the rows must return to
        // Follow; the server is started again once the rollback is seen.
        StandInServer.stop();
        tap(facebook.findViewById(R.id.btn_follow_all));
        tapInDialog(R.id.btnYes);
        List<String> unfollowed = Arrays.asList("2 suggested users|Follow all", "Dan Weiss|0 followers|Follow", "Eva Lind|0 followers|Follow");
        app.runUntil(() -> rows(facebook).equals(unfollowed));
        StandInServer.start();
        assertEquals(unfollowed, rows(facebook));
    }

    @Test
    public void withoutTheContactsPermissionTheContactsPageStaysEmpty() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // With permissions denied, the contacts page must stay empty and send no matching request.
        app.allowPermissions = false;
        openFindFriends();
        tap(R.id.btn_address_book);
        ListView contacts = page(AddressBookFragment.class, R.id.list_find_friends_address_book);
        assertEquals(0, contacts.getAdapter().getCount());
        assertEquals(0, served("POST /social/addressbook/friends"));
    }

    @Test
    public void searchUsersFromTheFeedScreenListsTheMatchesSortedAndOpensAProfile() throws Exception {
        // Aaron joins last, so the server lists him last
        StandInServer.addUser("aaron", "aaron@example.com", "secret7", "male");
        // the feed screen (MyFeed) opens from a push
        Bundle push = new Bundle();
        // Launching with a notification bundle opens the feed screen, whose close button leads to
        // the user search.
        push.putString("body", "started following you");
        app.launch(new Intent().putExtra("notification", push));
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(MyFeedFragment.class.getName()) && view(R.id.close) != null));
        tap(R.id.close);
        assertShown(SearchUsersFragment.class);

        EditText box = (EditText) view(R.id.searchBox);
        box.setText("a");
        // The editor action starts the search; each query must be served exactly once.
        box.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        app.runUntil(() -> served("GET /user/users?username=a") == 1 && ((ListView) view(R.id.list)).getChildCount() > 0);
        app.settle();
        app.screenshot(new File("target/screens/search-users.png"));
        // Anna's own row has no button
        assertEquals(Arrays.asList("aaron|@aaron|Follow", "Anna Berg|@anna", "Carla Nunes|@carla|Following", "Dan Weiss|@dan|Follow", "Eva Lind|@eva|Follow"), rows());

        // The list is in case-insensitive name order even though the server lists the newly added
        // user last, and user 2 is absent from the results for "a".
        tap(row("carla"));
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> view(R.id.txtName) != null && "Carla Nunes".equals(text(R.id.txtName)));
        app.current().onBackPressed();
        app.settle();
        assertShown(SearchUsersFragment.class);

        box = (EditText) view(R.id.searchBox);
        box.setText("zzz");
        box.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        // A query with no matches shows the no-data state text instead of rows.
        app.runUntil(() -> served("GET /user/users?username=zzz") == 1 && app.visibleTexts().contains(app.current().getString(R.string.list_state_no_data)));
        assertTrue(app.visibleTexts().contains(app.current().getString(R.string.list_state_no_data)));
    }

    @Test
    public void aPostsAuthorOpensTheirProfile() throws Exception {
        // Opens the feed from its drawer item, again found by its label and walked up to the
        // content frame.
        View feed = textView(app.current().getWindow().getDecorView(), app.current().getString(R.string.more_menu_myasaps));
        while (feed.getId() != R.id.content) {
            feed = (View) feed.getParent();
        }
        tap(feed);
        app.runUntil(() -> startsWith(app.current().getWindow().getDecorView(), "Carla Nunes") != null);
        // the post's header: the author's picture and name
        tap((View) startsWith(app.current().getWindow().getDecorView(), "Carla Nunes").getParent());
        // The author's name text sits in the post header, so tapping its parent opens the author's
        // profile.
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> feedRequests(3) == 1);
        waitForList();
        assertEquals(Arrays.asList("Carla Nunes", "@carla", "2", "2", "1"),
                Arrays.asList(text(R.id.txtName), text(R.id.txtUsername), text(R.id.txtAsaps), text(R.id.txtFollowers), text(R.id.txtFollowing)));
        // Three rows: the profile header plus the author's two posts.
        assertEquals(3, ((StickyListHeadersListView) view(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aProfileWithNoPostsShowsItsHeaderAndTheEmptyLine() throws Exception {
        // Dan's only post is gone
        StandInServer.store().posts.remove(6);
        // The profile is opened from the followers list row of user 4.
        tap(R.id.btnFollowers);
        waitForList();
        tap(row("dan"));
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> feedRequests(4) == 1);
        waitForList();
        app.screenshot(new File("target/screens/profile-no-posts.png"));
        List<String> shown = app.visibleTexts();
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Dan Weiss", "@dan", app.current().getString(R.string.list_state_no_data))));
        // The header still shows the counts: no posts, no followers and one following.
        assertEquals(Arrays.asList("0", "0", "1"), Arrays.asList(text(R.id.txtAsaps), text(R.id.txtFollowers), text(R.id.txtFollowing)));
    }

    /** Facebook friends open a profile by username; one gone from the server ends as the profile screen ends it. */
    @Test
    public void aProfileByAUsernameThatNoLongerExistsShowsNoConnection() {
        ListView facebook = openFacebookFriends();
        // User 4 is removed only after the Facebook list has loaded, so the row still shows and
        // opens the profile by username.
        StandInServer.store().users.remove(4);

        tap(row(facebook, "Dan Weiss"));
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> served("GET /user/users/dan") == 1);
        waitForList();
        // the stored Dan stands in for the header, and his posts' page fails too
        assertTrue(StandInServer.requests().contains("GET /user/4/feed?limit=20&offset=0"));
        // The profile ends on the no-connection error text.
        assertTrue(app.visibleTexts().contains(app.current().getString(R.string.error_no_connection)));
    }

    private static View startsWith(View view, String text) {
        // Works like textView, but matches the first TextView whose text starts with the given
        // prefix.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = startsWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
