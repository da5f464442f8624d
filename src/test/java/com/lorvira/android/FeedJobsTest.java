/*
 * Drives the feed from the launcher while signed in, using AppDriver for the screens and
 * StandInServer for the replies. Each test stores credentials, launches to the dashboard and opens
 * a screen by clicking real views. It then checks what the screen shows and what reached the
 * server, through the recorded request lines and the server's store. The helpers find the visible
 * fragment, the feed's list and a post's cell, and every tap is followed by settle so that posted
 * work runs before the checks. Setup resets the server and the preferences, and teardown undoes
 * the state that would outlive a test.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.fragments.EditAsapFragment;
import com.lorvira.android.fragments.asapdetail.AsapDetailFragment;
import com.lorvira.android.fragments.comments.CommentsMainFragment;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.LikesFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.android.fragments.hashtag.HashtagPostsFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Post;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInServer;
import standin.Store;
import unnamed.CredentialStore;
import unnamed.DevicePrefs;
import unnamed.FeedRequests;
import unnamed.IntentFactory;

/**
 * The feed and its posts, driven from the launcher while logged in: the feed's pages, updates and
 * empty state, likes, comments, the post menu (edit, delete, report, share), the posts of a tag,
 * a post's own page and a product of a post. Anna (id 1) follows Ben and Carla: her feed is
 * Carla's posts 4 and 1, her own 3 and Ben's 2, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {

    /**
     * One day in milliseconds (24*60*60*1000); added posts are spaced a day apart so their order
     * by time is fixed.
     */
    private static final long DAY = 86400000L;
    /**
     * Five product keys for each post added as user 2; the edit test without a server relies on a
     * post with exactly these five.
     */
    private static final String[] BEN_LOOK = {"201-oxford-shirt", "212-jeans", "223-denim-jacket", "233-black-boots", "211-chinos"};

    /**
     * Set by startAs; teardown calls it, so each test must reach startAs before it ends.
     */
    private AppDriver app;

    @Before
    public void start() {
        // The server runs across the whole class and is stopped only after the last test; reset
        // returns its store to the known starting users and posts for each test.
        StandInServer.start();
        StandInServer.reset();
        // Stored credentials and flags from an earlier test are wiped with a synchronous commit
        // before anything launches.
        DevicePrefs.getPrefs().edit().clear().commit();
    }

    /** The dashboard's background tasks finish here, so the next test's splash does not wait behind them. */
    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        app.finishBackgroundTasks();
        // the feed's receiver goes with its screen (the broadcast manager outlives the test)
        app.close();
        // The factory is a singleton, so its database is released here for the next test to open
        // its own.
        DaoFactory.getInstance().release();
        // the signed-in user is kept in statics too
        Asap54.setCurrentUser(null);
        // Cleared together with the user, so the next test's log-in finds no profile left over.
        Asap54.setCurrentProfile(null);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once per class; a test that stops the server itself starts it again before it ends.
        StandInServer.stop();
    }

    /**
     * Logs in without the log-in screen: saves the e-mail with a token the server accepts and
     * marks the user as logged in. It then launches with the given intent and waits until the
     * dashboard is current. The intent's extras decide the first screen, as the push tests show.
     */
    private void startAs(String email, Intent intent) {
        CredentialStore.saveCredentials(email, null, StandInServer.tokenFor(email));
        CredentialStore.setUserLogged(true);
        app = new AppDriver();
        app.launch(intent);
        assertTrue(app.runUntil(() -> app.current() instanceof DashboardActivity));
    }

    /** Logged in, the drawer's first item: the feed, once its first page is listed. */
    private void openFeedAs(String email, int posts) {
        startAs(email, new Intent());
        openFeed(posts);
    }

    private void openFeed(int posts) {
        // Child 0 of the drawer menu is the feed entry; its content view takes the click.
        ViewGroup menu = (ViewGroup) app.current().findViewById(R.id.contentMenu);
        menu.getChildAt(0).findViewById(R.id.content).performClick();
        app.settle();
        // the feed's tasks wait in line behind the dashboard's
        assertTrue(app.runUntil(() -> feed() != null && list().getAdapter().getCount() == posts));
        // A second settle lets the list lay out its rows before any cell is read.
        app.settle();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Searches from the top fragments of the current activity.
        return shown(type, ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments());
    }

    /**
     * A depth-first search in list order. A null or hidden fragment is skipped together with its
     * children, and a visible fragment of the type is returned. Any other visible fragment has its
     * child fragments searched. The first match wins, and null means that none is shown.
     */
    private static <T extends Fragment> T shown(Class<T> type, List<Fragment> fragments) {
        for (Fragment f : fragments) {
            T found = f == null || !f.isVisible() ? null : type.isInstance(f) ? type.cast(f) : shown(type, f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private FeedMainFragment feed() {
        return shown(FeedMainFragment.class);
    }

    private StickyListHeadersListView list() {
        // Looked up from the feed fragment's own view, because the drawer and the pages behind can
        // hold the same id; it throws if no feed is shown.
        return (StickyListHeadersListView) feed().getView().findViewById(R.id.list);
    }

    /**
     * Reads the post ids in adapter order, which the tests take as the feed's shown order, newest
     * first.
     */
    private List<Integer> feedIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            ids.add(((Post) list().getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** The feed cell of that post, scrolled into view. */
    private View cell(int postId) {
        // Scrolls the post's row into view and returns its row view. The child index is the
        // adapter position less the first visible position: a post at position 3 with position 1
        // first on screen is child 2.
        int position = feedIds().indexOf(postId);
        list().setSelection(position);
        app.settle();
        return list().getListChildAt(position - list().getFirstVisiblePosition());
    }

    private void tapIn(View parent, int id) {
        parent.findViewById(id).performClick();
        app.settle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The shown view with that id in the screen in front (the drawer and pages behind hold the same ids). */
    private View view(int id) {
        List<Fragment> fragments = ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments();
        // Walks the fragments from last to first, so the one added last, which is in front, is
        // tried first. A view counts only if it is both found and shown. When no fragment holds
        // one, the activity's own lookup is used.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            View view = fragments.get(i).isVisible() ? fragments.get(i).getView().findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return app.current().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        app.settle();
    }

    private View withText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text, ignoring case;
        // the first of them that is shown is returned, or null.
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private void assertShown(Class<?> fragment) {
        // The failure message lists the visible fragments, so a failing check shows what was on
        // screen instead.
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), app.visibleFragments().contains(fragment.getName()));
    }

    /**
     * Filters the server's recorded request lines, such as "GET /social/feed?offset=0&limit=20",
     * by substring, keeping their order.
     */
    private List<String> requests(String path) {
        List<String> list = new ArrayList<>();
        for (String request : StandInServer.requests()) {
            if (request.contains(path)) {
                list.add(request);
            }
        }
        return list;
    }

    private Store.Post post(int id) {
        // Null once the post has been deleted on the server.
        return StandInServer.store().posts.get(id);
    }

    private void back() {
        // Calls onBackPressed on the current activity directly, then lets the resulting work run.
        app.current().onBackPressed();
        app.settle();
    }

    @Test
    public void feedPagesFromTheServerMergesUpdatesAndReloadsFromTheStore() throws Exception {
        // Twenty-five posts of user 2 plus the four starting posts make 29. With pages of 20 that
        // is one full page, then a second page of 9, then an empty third.
        for (int i = 0; i < 25; i++) {
            StandInServer.addPost(2, 1460000000000L - i * DAY, null, BEN_LOOK);
        }
        openFeedAs("anna@example.com", 20);
        // The four starting posts sort first, ahead of the added ones.
        assertEquals(Arrays.asList(4, 3, 2, 1), feedIds().subList(0, 4));
        assertEquals(Arrays.asList("GET /social/feed?offset=0&limit=20"), requests("social/feed"));
        app.screenshot(new java.io.File("target/screens/feed.png"));

        // scrolling down loads the next page once; a page with nothing new ends the paging
        for (int i = 0; i < 3; i++) {
            // Selecting the second-to-last row asks for the next page. The first round fetches
            // offset 20 (9 posts, 29 in all) and the second fetches offset 40 with nothing new.
            // The third round sends no request.
            list().setSelection(list().getAdapter().getCount() - 2);
            app.settle();
        }
        assertEquals(29, feedIds().size());
        assertEquals(Arrays.asList("GET /social/feed?offset=0&limit=20", "GET /social/feed?offset=20&limit=20",
                "GET /social/feed?offset=40&limit=20"), requests("social/feed"));

        // a feed update (as after a comment or an edit) brings the new post in on top, once
        int newest = StandInServer.addPost(2, System.currentTimeMillis(), null, BEN_LOOK);
        // Asked for from outside any screen. It is the fourth social/feed request, and reopening
        // the feed below adds none, which is what the final count of 4 checks.
        FeedRequests.requestFeedUpdate();
        assertTrue(app.runUntil(() -> feedIds().size() == 30));
        app.settle();
        assertEquals(newest, (int) feedIds().get(0));
        // opened again, the feed comes from the local store
        openFeed(30);
        // The newest post stays on top after the reload, so the merged update was kept locally.
        assertEquals(newest, (int) feedIds().get(0));
        assertEquals(4, requests("social/feed").size());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        for (int i = 0; i < 25; i++) {
            StandInServer.addPost(2, 1460000000000L - i * DAY, null, BEN_LOOK);
        }
        openFeedAs("anna@example.com", 20);

        // the session ends: the second page fails and the feed keeps its first
        StandInServer.revokeTokens();
        // Row 18 of 20 is near the end, so the page at offset 20 is asked for and fails with the
        // revoked token.
        list().setSelection(18);
        app.settle();
        assertEquals(20, feedIds().size());
        assertEquals("GET /social/feed?offset=20&limit=20", requests("social/feed").get(1));

        // with a new session the same page is asked for again, not the one after it
        CredentialStore.saveToken(StandInServer.tokenFor("anna"));
        // Scrolling to the top and down again triggers loading once more. The request is again for
        // offset 20, so the failed page did not move the offset, and its 9 posts bring the feed to
        // 29.
        list().setSelection(0);
        app.settle();
        list().setSelection(18);
        app.settle();
        assertEquals("GET /social/feed?offset=20&limit=20", requests("social/feed").get(2));
        assertEquals(29, feedIds().size());
    }

    @Test
    public void aFeedWithNoPostsShowsTheEmptyState() throws Exception {
        // A new user with no posts and nobody followed, so the feed reply is empty.
        StandInServer.addUser("zoe", "zoe@example.com", "secret9", "female");
        openFeedAs("zoe@example.com", 0);
        // The wait covers both the single feed request and the empty-state line.
        assertTrue(app.runUntil(() -> requests("social/feed").size() == 1 && withText(app.current().getString(R.string.list_state_no_data)) != null));
        assertFalse(list().isShown());
        // the line has the list's place: the pull-to-refresh frame lays out only its header and its content
        app.settle();
        View line = withText(app.current().getString(R.string.list_state_no_data));
        View frame = feed().getView().findViewById(R.id.loader);
        // The line must match the loader frame in both width and height, which shows it fills the
        // list's place.
        assertEquals(Arrays.asList(frame.getWidth(), frame.getHeight()), Arrays.asList(line.getWidth(), line.getHeight()));
        app.screenshot(new java.io.File("target/screens/feed-empty.png"));
    }

    @Test
    public void aPushOpensMyFeedOnItsNotificationsPageBesideTheFeed() throws Exception {
        // A notification extra in the launch intent opens My feed on page 1, its notifications
        // page, instead of the drawer's first screen.
        Bundle push = new Bundle();
        push.putString("body", "liked your asap");
        startAs("anna@example.com", new Intent().putExtra("notification", push));
        assertTrue(app.runUntil(() -> shown(MyFeedFragment.class) != null));
        app.settle();
        ViewPager pages = (ViewPager) view(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        app.screenshot(new java.io.File("target/screens/myfeed.png"));

        // tab1 switches to page 0, where the feed lists the four posts.
        tap(R.id.tab1);
        assertEquals(0, pages.getCurrentItem());
        assertTrue(app.runUntil(() -> feed() != null && list().getAdapter().getCount() == 4));
    }

    @Test
    public void forAUserWhoFollowsNobodyTheFindFriendsPageLeavesTheBarToTheFeedScreen() {
        StandInServer.addUser("zoe", "zoe@example.com", "secret9", "female");
        // An empty notification bundle is enough to open the notifications side, which shows Find
        // friends for a user following nobody.
        startAs("zoe@example.com", new Intent().putExtra("notification", new Bundle()));
        assertTrue(app.runUntil(() -> shown(FindFriendsFragment.class) != null));
        app.settle();
        // the bar holds the feed/notifications selector with its new-messages dot, not Find friends' title and Back
        assertNotNull(app.current().findViewById(R.id.news_alert));
        assertFalse(app.visibleTexts().contains(app.current().getString(R.string.actionbar_back)));
        // opened on its own, from the drawer, Find friends sets up its own bar
        ((ViewGroup) app.current().findViewById(R.id.contentMenu)).getChildAt(2).findViewById(R.id.content).performClick();
        // Child 2 of the drawer menu opens Find friends on its own.
        app.settle();
        assertTrue(app.visibleTexts().contains(app.current().getString(R.string.actionbar_back)));
    }

    @Test
    public void likesChangeTheCountAndStayAfterAReloadAndTheCountOpensTheLikers() {
        openFeedAs("anna@example.com", 4);
        // Anna and Eva like Carla's post 4
        View cell = cell(4);
        // Two likers are listed. Tapping like as user 1 removes that like, so the count drops to
        // one and the server's likes for post 4 lose id 1.
        assertEquals("2 likes", text(cell, R.id.txtlike));

        tapIn(cell, R.id.btnLike);
        assertEquals("1 like", text(cell, R.id.txtlike));
        assertFalse(post(4).likes.contains(1));
        // Post 3 was not liked by user 1, so the same button adds a like there.
        tapIn(cell(3), R.id.btnLike);
        assertTrue(post(3).likes.contains(1));

        // Reopening reads the counts again, so both changes must have been kept: post 4 at 1 like
        // and post 3 at 3.
        openFeed(4);
        assertEquals("1 like", text(cell(4), R.id.txtlike));
        assertEquals("3 likes", text(cell(3), R.id.txtlike));
        // The count area opens the liker list, where likers show by full name or by handle.
        tapIn(cell(3), R.id.likesView);
        assertShown(LikesFragment.class);
        assertNotNull(withText("Ben Ortiz"));
        assertNotNull(withText("Carla Nunes"));
        assertNotNull(withText("@anna"));
    }

    @Test
    public void commentsAreListedWrittenAndDeletedAndTheFeedCountFollows() throws Exception {
        openFeedAs("anna@example.com", 4);
        assertEquals("1 comment", text(cell(4), R.id.txtComments));
        tapIn(cell(4), R.id.btnComments);
        assertShown(CommentsMainFragment.class);
        ListView comments = (ListView) view(R.id.list);
        assertEquals(1, comments.getAdapter().getCount());
        assertEquals("Eva Lind: All white everything #white #summer", text(comments.getChildAt(0), R.id.text));
        // not one's own: no delete
        assertFalse(comments.getChildAt(0).findViewById(R.id.delete).isShown());

        // an empty comment is not sent
        int asked = StandInServer.requests().size();
        ((EditText) view(R.id.shareComment)).setText("   ");
        // Spaces alone count as empty, so the number of recorded requests must not change.
        tap(R.id.shareButton);
        assertEquals(asked, StandInServer.requests().size());

        ((EditText) view(R.id.shareComment)).setText("Love the lace #lace");
        tap(R.id.shareButton);
        // The server now holds two comments, and the list shows the new one second, prefixed with
        // the writer's full name.
        assertEquals(2, post(4).comments.size());
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("Anna Berg: Love the lace #lace", text(comments.getChildAt(1), R.id.text));
        app.screenshot(new java.io.File("target/screens/comments.png"));
        // (the feed update that the comment asked for has run)
        app.finishBackgroundTasks();
        // Back returns to the feed, which must list its four posts again before the cell's count
        // is read.
        back();
        assertTrue(app.runUntil(() -> feed() != null && list().getAdapter().getCount() == 4));
        assertEquals("2 comments", text(cell(4), R.id.txtComments));

        // one's own comment can be deleted
        tapIn(cell(4), R.id.btnComments);
        comments = (ListView) view(R.id.list);
        // Child 1 is the comment just written, the one whose delete button is shown.
        tapIn(comments.getChildAt(1), R.id.delete);
        assertEquals(1, post(4).comments.size());
        assertEquals(1, comments.getAdapter().getCount());
        app.finishBackgroundTasks();
        back();
        assertTrue(app.runUntil(() -> feed() != null && list().getAdapter().getCount() == 4));
        assertEquals("1 comment", text(cell(4), R.id.txtComments));
    }

    @Test
    public void ownPostsAreEditedWithFiveProductsAndDeleted() throws Exception {
        // A post of user 1 with eight products. It is asserted to lead the feed, which now holds
        // five posts.
        int mine = StandInServer.addPost(1, 1463900000000L, null, "101-wrap-dress", "102-shift-dress", "103-maxi-dress",
                "104-party-dress", "105-shirt-dress", "106-lace-dress", "111-silk-blouse", "112-striped-top");
        openFeedAs("anna@example.com", 5);
        assertEquals(mine, (int) feedIds().get(0));
        View cell = cell(mine);
        tapIn(cell, R.id.btnMore);
        // On one's own post the menu offers edit and hides report; the report test shows the
        // reverse.
        assertFalse(cell.findViewById(R.id.popup_report).isShown());
        tapIn(cell, R.id.popup_edit);
        assertShown(EditAsapFragment.class);

        // five of the eight products, then the preview, then done
        GridView grid = (GridView) view(R.id.gridView);
        // Products are tapped from the end backwards, each scrolled into view first. Positions 7,
        // 5, 3, 1 and 0 pick 112, 106, 104, 102 and 101. The saved post lists them in grid order,
        // not tap order.
        for (int position : new int[]{7, 5, 3, 1, 0}) {
            grid.setSelection(position);
            app.settle();
            // Child index is position less first visible position, as for feed cells.
            tapIn(grid.getChildAt(position - grid.getFirstVisiblePosition()), R.id.imgResult);
        }
        withText("Preview").performClick();
        app.settle();
        app.screenshot(new java.io.File("target/screens/edit-preview.png"));
        withText("Done").performClick();
        app.settle();
        assertEquals(Arrays.asList("101-wrap-dress", "102-shift-dress", "104-party-dress", "106-lace-dress", "112-striped-top"),
                post(mine).products.subList(0, 5));

        // delete: asked first, then the post leaves the server and the feed
        back();
        assertTrue(app.runUntil(() -> feed() != null && list().getAdapter().getCount() == 5));
        tapIn(cell(mine), R.id.btnMore);
        tapIn(cell(mine), R.id.popup_edit);
        grid = (GridView) view(R.id.gridView);
        // Scrolled to the grid's last item before the delete button is tapped.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        app.settle();
        tap(R.id.btnDeleteAsap);
        // Until the dialog is confirmed, the post still exists on the server.
        assertTrue(post(mine) != null);
        // The yes button of the latest dialog confirms the delete; the feed then drops back to
        // four posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        app.settle();
        assertTrue(app.runUntil(() -> feed() != null && list().getAdapter().getCount() == 4));
        assertFalse(StandInServer.store().posts.containsKey(mine));
        assertFalse(feedIds().contains(mine));
    }

    @Test
    public void editingAPostOfFiveProductsWithoutTheServerEndsTheWait() {
        int mine = StandInServer.addPost(1, 1463900000000L, null, BEN_LOOK);
        openFeedAs("anna@example.com", 5);
        // With the server down, the edit screen's requests fail, and the wait text must still go
        // away.
        StandInServer.stop();
        tapIn(cell(mine), R.id.btnMore);
        tapIn(cell(mine), R.id.popup_edit);
        assertShown(EditAsapFragment.class);
        String wait = app.current().getString(R.string.list_state_please_wait);
        // The result is not checked here; the assertion after the restart does that.
        app.runUntil(() -> !app.visibleTexts().contains(wait));
        // Started again before the assertions, so a failure here does not leave the server down
        // for the class's later tests.
        StandInServer.start();
        assertFalse(app.visibleTexts().contains(wait));
        assertTrue(view(R.id.gridView).isShown());
    }

    @Test
    public void othersPostsAreReportedAndSharedToFacebook() {
        openFeedAs("anna@example.com", 4);
        View cell = cell(4);
        tapIn(cell, R.id.btnMore);
        // Someone else's post: the menu hides edit and offers report.
        assertFalse(cell.findViewById(R.id.popup_edit).isShown());
        tapIn(cell, R.id.popup_report);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        app.settle();
        // The report is stored on the server under user 1's id.
        assertTrue(post(4).reports.contains(1));

        // the share chooser lists the apps that take a share; Facebook goes through its share dialog
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        facebook.nonLocalizedLabel = "Facebook";
        // Registers one app for the share query intent, so the chooser lists exactly one entry.
        shadowOf(app.current().getPackageManager()).addResolveInfoForIntent(IntentFactory.createShareQueryIntent(null, ""), facebook);
        tapIn(cell(4), R.id.btnShare);
        ListView chooser = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, chooser.getAdapter().getCount());
        shadowOf(chooser).performItemClick(0);
        app.settle();
        // The shared content is the post's web address built from its id, 4.
        assertEquals("https://www.shop.example/post/4", ShareDialog.getLastShown().getContentUrl().toString());
    }

    @Test
    public void aTrendingTagListsItsPostsInPagesAndOpensOneWithAFollowButton() throws Exception {
        // #party: twenty of Ben's posts; #autumn: Eva's post 5 (Anna does not follow Eva)
        for (int i = 0; i < 20; i++) {
            // Twenty tagged posts with pages of 18 give one full page and a second page of 2.
            StandInServer.addPost(2, 1460000000000L - i * DAY, "Party look #party", BEN_LOOK);
        }
        startAs("anna@example.com", new Intent());
        tap(R.id.search_contentSearch);
        tap(R.id.tab3);
        assertTrue(app.runUntil(() -> withText("#party") != null));
        withText("#party").performClick();
        app.settle();
        assertShown(HashtagPostsFragment.class);
        assertEquals("GET /social/tags/party/posts?offset=0&limit=18", requests("social/tags").get(0));
        GridView grid = (GridView) view(R.id.feed_thumbnail_grid);
        // At least 18, since later pages may already be arriving.
        assertTrue(app.runUntil(() -> grid.getAdapter().getCount() >= 18));
        // scrolled down to the last post, the next page is asked for (the list page asks for the first page too)
        String next = "GET /social/tags/party/posts?offset=18&limit=18";
        // Scrolls 20 pixels at a time, at most 100 times, until the second page is asked for; the
        // bound stops a grid that never pages from looping forever.
        for (int i = 0; i < 100 && !requests("social/tags").contains(next); i++) {
            grid.scrollListBy(20);
            app.settle();
        }
        assertTrue(requests("social/tags").contains(next));
        // At least the 20 posts of both pages.
        assertTrue(app.runUntil(() -> grid.getAdapter().getCount() >= 20));
        app.screenshot(new java.io.File("target/screens/hashtag.png"));

        back();
        // Back on the search tabs, tab 3 lists the tags again.
        tap(R.id.tab3);
        assertTrue(app.runUntil(() -> withText("#autumn") != null));
        withText("#autumn").performClick();
        app.settle();
        GridView autumn = (GridView) view(R.id.feed_thumbnail_grid);
        assertTrue(app.runUntil(() -> autumn.getChildCount() > 0));
        // The first thumbnail is post 5 of user 5, whom user 1 does not follow, so its page offers
        // a follow button.
        shadowOf(autumn).performItemClick(0);
        app.settle();
        assertShown(FeaturedPostFragment.class);
        assertTrue(app.runUntil(() -> withText(app.current().getString(R.string.btn_follow)) != null));
        app.screenshot(new java.io.File("target/screens/featured.png"));
        withText(app.current().getString(R.string.btn_follow)).performClick();
        app.settle();
        // The follow is stored on the server: user 1's following set gains user 5.
        assertTrue(StandInServer.store().users.get(1).following.contains(5));
    }

    @Test
    public void aProductOfAPostOpensItsPage() {
        openFeedAs("anna@example.com", 4);
        // image2 is a product image in the cell; it opens the product's page, which shows the
        // product's name.
        tapIn(cell(4), R.id.image2);
        assertShown(AsapDetailFragment.class);
        assertNotNull(withText("White lace dress"));
    }
}
