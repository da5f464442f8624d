package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.IntroSlides;
import com.lorvira.android.fragments.dashboard.more.FollowersFragment;
import com.lorvira.android.fragments.dashboard.more.FollowingFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        app.runUntil(() -> app.current() instanceof IntroSlides);
        tap(R.id.onboardLoginWithEmail);
        ((EditText) view(R.id.usernameEditText)).setText("anna@example.com");
        ((EditText) view(R.id.passwordEditText)).setText("secret1");
        tap(R.id.loginButton);
        app.runUntil(() -> app.current() instanceof DashboardActivity && !text(R.id.name).isEmpty());
    }

    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        app.runUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
        DaoFactory.getInstance().release();
        // the signed-in user is kept in a static while a profile id is stored
        DevicePrefs.getPrefs().edit().clear().commit();
        Asap54.setCurrentUser(null);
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
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), app.visibleFragments().contains(fragment.getName()));
    }

    private void waitForList() {
        app.runUntil(() -> !app.visibleTexts().contains(app.current().getString(R.string.list_state_please_wait)));
    }

    private List<String> drawerCounts() {
        return Arrays.asList(text(R.id.countFollowers), text(R.id.countFollowing));
    }

    /** The rows of the follow list on screen: "name|@username|button". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) view(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
        }
        return rows;
    }

    private View row(String username) {
        ListView list = (ListView) view(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains("@" + username)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + username + " in " + rows());
    }

    private static List<String> texts(View view, List<String> texts) {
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
        return StandInServer.requests().stream().filter(r -> r.startsWith("GET /user/" + userId + "/feed")).count();
    }

    /** Scrolls the profile to its last row; true when that asked for the next page. */
    private boolean scrollToTheEnd(StickyListHeadersListView list) {
        long before = feedRequests(1);
        list.setSelection(list.getAdapter().getCount() - 1);
        app.runUntil(() -> feedRequests(1) > before && !app.visibleTexts().contains(app.current().getString(R.string.list_state_please_wait)));
        app.settle();
        return feedRequests(1) > before;
    }

    @Test
    public void ownProfileFromTheDrawerShowsTheHeaderThePostsInPagesAndOpensTheFollowLists() throws Exception {
        // Anna has one post; 24 more make two pages of 20
        Store store = StandInServer.store();
        Store.Post seed = store.posts.get(3);
        for (int i = 1; i <= 24; i++) {
            Store.Post post = new Store.Post();
            post.id = 100 + i;
            post.userId = 1;
            post.searchId = seed.searchId;
            post.date = seed.date - i * 60000L;
            post.products.addAll(seed.products);
            store.posts.put(post.id, post);
        }

        tap(R.id.btAsaps);
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> feedRequests(1) == 1);
        waitForList();
        app.screenshot(new File("target/screens/profile.png"));
        StickyListHeadersListView list = (StickyListHeadersListView) view(R.id.list);
        assertEquals(Arrays.asList("Anna Berg", "@anna", "25", "4", "2"),
                Arrays.asList(text(R.id.txtName), text(R.id.txtUsername), text(R.id.txtAsaps), text(R.id.txtFollowers), text(R.id.txtFollowing)));
        // the header and the first page
        assertEquals(21, list.getAdapter().getCount());
        assertTrue(StandInServer.requests().contains("GET /user/1/feed?limit=20&offset=0"));

        assertTrue(scrollToTheEnd(list));
        assertTrue(StandInServer.requests().contains("GET /user/1/feed?limit=20&offset=20"));
        assertEquals(26, list.getAdapter().getCount());
        // an empty page ends the paging
        assertTrue(scrollToTheEnd(list));
        assertTrue(StandInServer.requests().contains("GET /user/1/feed?limit=20&offset=40"));
        assertEquals(26, list.getAdapter().getCount());
        list.setSelection(0);
        app.settle();
        assertEquals(false, scrollToTheEnd(list));

        list.setSelection(0);
        app.settle();
        tap(R.id.contentFollowers);
        assertShown(FollowersFragment.class);
        waitForList();
        assertEquals(Arrays.asList("Ben Ortiz|@ben|Following", "Carla Nunes|@carla|Following", "Dan Weiss|@dan|Follow", "Eva Lind|@eva|Follow"), rows());
        app.current().onBackPressed();
        app.settle();
        assertShown(UserProfileFragment.class);
        tap(R.id.contentFollowing);
        assertShown(FollowingFragment.class);
        waitForList();
        assertEquals(Arrays.asList("Ben Ortiz|@ben|Following", "Carla Nunes|@carla|Following"), rows());
    }

    @Test
    public void followingFromARowChangesTheButtonAndBothCountsAlsoInTheDrawer() throws Exception {
        assertEquals(Arrays.asList("4 followers", "2 following"), drawerCounts());
        tap(R.id.btnFollowers);
        assertShown(FollowersFragment.class);
        waitForList();
        app.screenshot(new File("target/screens/followers.png"));

        tap(row("dan").findViewById(R.id.btnFollowUnfollow));
        assertEquals("Dan Weiss|@dan|Following", String.join("|", texts(row("dan"), new ArrayList<>())));
        assertEquals(Arrays.asList("4 followers", "3 following"), drawerCounts());

        // the row opens Dan's profile, where the count has moved too
        tap(row("dan"));
        assertShown(UserProfileFragment.class);
        app.runUntil(() -> view(R.id.txtName) != null && "Dan Weiss".equals(text(R.id.txtName)));
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(text(R.id.txtFollowers), text(R.id.txtFollowing)));

        app.current().onBackPressed();
        app.settle();
        assertShown(FollowersFragment.class);
        tap(row("dan").findViewById(R.id.btnFollowUnfollow));
        assertEquals("Dan Weiss|@dan|Follow", String.join("|", texts(row("dan"), new ArrayList<>())));
        assertEquals(Arrays.asList("4 followers", "2 following"), drawerCounts());
        assertEquals(0, StandInServer.store().users.get(4).followers.size());
    }

    @Test
    public void aFailedFollowRollsTheButtonBack() {
        tap(R.id.btnFollowers);
        waitForList();
        // Eva leaves before the tap: the server knows her no more
        StandInServer.store().users.remove(5);

        tap(row("eva").findViewById(R.id.btnFollowUnfollow));
        app.runUntil(() -> StandInServer.requests().contains("POST /social/follow/5"));
        app.settle();
        assertEquals("Eva Lind|@eva|Follow", String.join("|", texts(row("eva"), new ArrayList<>())));
        assertEquals(Arrays.asList("4 followers", "2 following"), drawerCounts());
    }
}
