/*
 * Robolectric tests that drive the app through AppDriver against StandInServer and check the
 * notification features. These cover the inbox rows and what a tap on each opens, GCM
 * registration, GCM and Parse pushes handed to PushNotificationsReceiverIntentService, the badge,
 * the connectivity banner, and the popular-image cache with its wake lock. Each test seeds or
 * reads StandInServer.store(), starts the app logged in with startAs or at the launcher, and then
 * waits with app.runUntil for requests or views to change. Setup clears DevicePrefs, PushPrefs and
 * the static GCM sender id. Teardown settles and finishes background tasks before releasing the
 * database and clearing the static current user and sender id, so none of these carry over to the
 * next test.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.SplashScreen;
import com.lorvira.android.fragments.WebViewFragment;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.android.fragments.dashboard.myfeed.NotificationsFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.android.pushnotifications.GcmRegisterIntentService;
import com.lorvira.android.pushnotifications.PushNotificationsReceiverIntentService;
import com.lorvira.android.services.MostPopularImagesService;
import com.lorvira.android.services.MostPopularImagesWakefulReceiver;
import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.Store;
import unnamed.CredentialStore;
import unnamed.DevicePrefs;
import unnamed.PopularImageCache;
import unnamed.PushPrefs;

/**
 * The notifications jobs from the launcher and from the receivers' manifest entries, against the
 * stand-in server: the inbox, push registration, pushes in (GCM and Parse) and the tap on their
 * notification, the badge and the connectivity banner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsJobsTest {

    /**
     * Server id of the logged-in user; message() addresses every seeded message to it, and
     * statuses() filters by it.
     */
    private static final int ANNA = 1;

    private AppDriver app;
    private Application context;

    @Before
    public void start() {
        StandInServer.start();
        StandInServer.reset();
        context = RuntimeEnvironment.getApplication();
        DevicePrefs.getPrefs().edit().clear().commit();
        PushPrefs.getPrefs(context).edit().clear().commit();
        GoogleCloudMessaging.setSenderId(null);
    }

    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        // Settling and draining background tasks first means no queued task still runs when the
        // DaoFactory database is released just after.
        app.settle();
        app.finishBackgroundTasks();
        DaoFactory.getInstance().release();
        Asap54.setCurrentUser(null);
        GoogleCloudMessaging.setSenderId(null);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Starts the app logged in; it ends on the dashboard with the drawer filled. */
    private void startAs(String email) {
        // Saves the server's token for this e-mail as a logged-in session, with a null password,
        // so the launch goes straight to the dashboard.
        CredentialStore.saveCredentials(email, null, StandInServer.tokenFor(email));
        CredentialStore.setUserLogged(true);
        app = new AppDriver();
        app.launch();
        // Waiting for a non-empty drawer name shows that the user's profile has loaded, not only
        // that the dashboard is on screen.
        assertTrue(app.runUntil(() -> app.current() instanceof DashboardActivity && drawerText(R.id.name).length() > 0));
    }

    private View drawer(int id) {
        // Searches from the parent of contentMenu, so ids that sit in the same container as the
        // menu, such as the name and counts, are found as well.
        return ((View) app.current().findViewById(R.id.contentMenu).getParent()).findViewById(id);
    }

    private String drawerText(int id) {
        return ((TextView) drawer(id)).getText().toString();
    }

    private void openInboxFromTheDrawer() {
        ((ViewGroup) drawer(R.id.contentMenu)).getChildAt(1).findViewById(R.id.content).performClick();
        // The click goes to the content frame of the menu's second cell (index 1). The wait needs
        // the list to exist and hold a row, and the settle that follows lays out the children
        // before the tests read them.
        assertTrue(app.runUntil(() -> inbox() != null && inbox().getAdapter().getCount() > 0));
        app.settle();
    }

    private ListView inbox() {
        return (ListView) app.current().findViewById(R.id.list_news);
    }

    private String top() {
        List<String> shown = app.visibleFragments();
        // Takes the first visible fragment class name as the screen on top; null when no fragment
        // is visible.
        return shown.isEmpty() ? null : shown.get(0);
    }

    private List<String> statuses(int userId) {
        List<String> statuses = new ArrayList<>();
        // Collects the statuses in the store's iteration order; the inbox test compares them with
        // eight "Read"s after every row has been tapped.
        for (Store.Message m : StandInServer.store().messages.values()) {
            if (m.to == userId) {
                statuses.add(m.status);
            }
        }
        return statuses;
    }

    private Store.Message message(int id, String type, int from, String subject, ObjectNode data) {
        Store.Message m = new Store.Message();
        m.id = id;
        m.to = ANNA;
        m.from = from;
        m.type = type;
        m.subject = subject;
        m.data = data;
        // Each id unit is one minute further back: 9001 lies 9001 minutes back and 9008 seven
        // minutes before that, so lower ids are newer, and the inbox lists 9001 first.
        m.date = System.currentTimeMillis() - id * 60000L;
        StandInServer.store().messages.put(id, m);
        return m;
    }

    private static ObjectNode json() {
        return JsonNodeFactory.instance.objectNode();
    }

    /** Another user acts through the stand-in server's API, as their own app would. */
    private static void as(String email, String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // The request goes out with the other user's token in the auth header, so the server
        // treats it as that user's own action.
        c.setRequestProperty("X-ASAP54-Auth-Token", StandInServer.tokenFor(email));
        // getResponseCode is what sends the request and reads the status; any status other than
        // 200 fails the test here.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private int newestMessageTo(int userId) {
        // Starts at zero, which it keeps when the user has no messages. Otherwise it returns the
        // largest id, which the tests pass as the id of the message the server created for the
        // action just before.
        int id = 0;
        for (Store.Message m : StandInServer.store().messages.values()) {
            if (m.to == userId) {
                id = Math.max(id, m.id);
            }
        }
        return id;
    }

    /** Runs the service that the app last started, from its manifest entry, until it has stopped. */
    private void runStartedService(Class<? extends IntentService> service) {
        // Takes the next service started off Robolectric's queue, so calls must follow the order
        // in which the app started services; the class check fails if a different service is next.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Builds the service from the started intent and runs a single start command with flags 0
        // and start id 1.
        Robolectric.buildService(service, started).create().startCommand(0, 1);
    }

    private Intent gcmPush(String type, String data, String body) {
        // The package is added as the category, and type, data (a JSON string) and body are the
        // extras that each test varies to choose how the push is handled.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("type", type).putExtra("data", data).putExtra("body", body);
    }

    /** GCM's delivery: an ordered broadcast to the manifest's receiver, which hands it to the service. */
    private void deliver(Intent push) {
        // Sent ordered, as GCM delivers; the settle lets the manifest's receiver run and start the
        // service before runStartedService takes it from the queue.
        context.sendOrderedBroadcast(push, null);
        app.settle();
        runStartedService(PushNotificationsReceiverIntentService.class);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void setConnected(boolean connected) {
        // Both the detailed and the plain state follow the flag, and the info becomes the active
        // network before the broadcast, so code that asks ConnectivityManager sees the same state
        // as the extras.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // EXTRA_NO_CONNECTIVITY is the inverse of the flag: true when going offline.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        app.settle();
    }

    /** The user leaves the app and comes back to the same screen. */
    private void leaveAndReturn() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        Activity activity = app.current();
        // Pause, stop, restart, start and resume run in lifecycle order on the same activity
        // instance, so resume-time refreshes run while views the test holds, such as the badge,
        // stay valid.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        app.settle();
    }

    @Test
    public void inboxShowsEachMessageTypeWithItsTextDeclaresThemSeenAndATapOpensItsTargetAndMarksItRead() throws Exception {
        // Drops the user's existing messages so the inbox holds exactly the eight seeded below,
        // with ids 9001 to 9008.
        StandInServer.store().messages.values().removeIf(m -> m.to == ANNA);
        message(9001, "Follow", 2, "ben started following you", json().put("id", 2).put("username", "ben"));
        message(9002, "Like", 2, "ben liked your asap", json().put("postId", 3));
        message(9003, "Comment", 4, "dan commented on your asap", json().put("postId", 3).put("comment", "Lovely colours"));
        message(9004, "Mention", 5, "eva mentioned you: @anna look", json().put("postId", 1).put("comment", "@anna look"));
        message(9005, "FollowUpComment", 5, "eva also commented: so good", json().put("postId", 2).put("comment", "so good"));
        message(9006, "NewFriend", 4, "dan joined from Facebook", json());
        message(9007, "Link", 3, "The summer edit is out", json().put("url", "https://www.shop.example/summer"));
        message(9008, "HelpResponse", 3, "Carla Nunes picked products for you", json().put("postId", 4));

        startAs("anna@example.com");
        openInboxFromTheDrawer();
        assertEquals(NotificationsFragment.class.getName(), top());
        // Opening the inbox declares its messages seen on the server, so no status may stay
        // "Unseen".
        assertTrue(app.runUntil(() -> !statuses(ANNA).contains("Unseen")));

        // Follow, Like, Comment, Mention and FollowUpComment rows are built from the sender's full
        // name on the server (Comment adds the comment text). NewFriend and Link show their
        // subject, and HelpResponse shows a fixed sentence.
        List<String> texts = Arrays.asList("Ben Ortiz started following you", "Ben Ortiz liked your asap",
                "Dan Weiss commented: Lovely colours", "Eva Lind mentioned you in a comment",
                "Eva Lind also commented on an asap you commented on", "dan joined from Facebook", "The summer edit is out",
                "A stylist has answered your question. Tap to see the answer.");
        // Follow and NewFriend open a profile, Link opens the web view, and every post-bearing
        // type opens the post.
        List<Class<?>> targets = Arrays.asList(UserProfileFragment.class, FeaturedPostFragment.class, FeaturedPostFragment.class,
                FeaturedPostFragment.class, FeaturedPostFragment.class, UserProfileFragment.class, WebViewFragment.class,
                FeaturedPostFragment.class);
        assertEquals(texts.size(), inbox().getAdapter().getCount());
        for (int i = 0; i < texts.size(); i++) {
            inbox().setSelection(i);
            app.settle();
            // setSelection brings row i on screen; the child index subtracts the first visible
            // position because a ListView has children only for the rows shown.
            View row = inbox().getChildAt(i - inbox().getFirstVisiblePosition());
            assertEquals(texts.get(i), ((TextView) row.findViewById(R.id.text_notification_message)).getText().toString());
            row.performClick();
            app.settle();
            assertEquals(targets.get(i).getName(), top());
            // Rows follow id order, so row i belongs to message 9001 + i, and each tap must send
            // that message's read request.
            final String read = "POST /user/inbox/" + (9001 + i) + "/read";
            assertTrue(read, app.runUntil(() -> StandInServer.requests().contains(read)));
            // Back returns to the inbox, so the next row is tapped from the same list.
            app.current().onBackPressed();
            app.settle();
        }
        assertEquals(Arrays.asList("Read", "Read", "Read", "Read", "Read", "Read", "Read", "Read"), statuses(ANNA));
        app.screenshot(new File("target/screens/notifications-inbox.png"));
    }

    @Test
    public void aSenderWhoseNameHasABracketShowsInTheInbox() throws Exception {
        StandInServer.store().messages.values().removeIf(m -> m.to == ANNA);
        // User 2's name gets a ":)" in it, and the row below must show it unchanged inside the
        // built sentence.
        StandInServer.store().users.get(2).name = "Ben :)";
        message(9001, "Follow", 2, "ben started following you", json().put("id", 2).put("username", "ben"));

        startAs("anna@example.com");
        openInboxFromTheDrawer();
        View row = inbox().getChildAt(0);
        assertEquals("Ben :) started following you", ((TextView) row.findViewById(R.id.text_notification_message)).getText().toString());
    }

    @Test
    public void logInRegistersForPushOnlyWithTheSetSenderAndTheServerKeepsTheId() {
        app = new AppDriver();
        // Launched with no saved session, so the app sits on the onboarding screens until the
        // login below.
        app.launch();
        CredentialStore.saveCredentials("anna@example.com", null, StandInServer.tokenFor("anna@example.com"));
        // Credentials are saved without marking the user logged in, and the register service is
        // started by hand to try registering with no sender id set.
        GcmRegisterIntentService.start(context);
        // the GCM stand-in knows no sender: nothing is registered, nothing is sent
        runStartedService(GcmRegisterIntentService.class);
        app.settle();
        assertNull(PushPrefs.getRegistrationId(context));
        assertTrue(StandInServer.store().users.get(ANNA).pushTokens.isEmpty());

        // the sender id the app is set up with
        GoogleCloudMessaging.setSenderId("YOUR_GCM_SENDER_ID");
        // The sender id is set before logging in, so the registration that the login starts uses
        // it.
        app.current().findViewById(R.id.onboardLoginWithEmail).performClick();
        app.settle();
        ((TextView) app.current().findViewById(R.id.usernameEditText)).setText("anna@example.com");
        ((TextView) app.current().findViewById(R.id.passwordEditText)).setText("secret1");
        app.current().findViewById(R.id.loginButton).performClick();
        assertTrue(app.runUntil(() -> app.current() instanceof DashboardActivity));
        runStartedService(GcmRegisterIntentService.class);
        // The registration id expected from the GoogleCloudMessaging used here is the sender id, a
        // colon and the package name; the server must keep it in pushTokens, and PushPrefs must
        // hold it too.
        String id = "YOUR_GCM_SENDER_ID:" + context.getPackageName();
        assertTrue(app.runUntil(() -> StandInServer.store().users.get(ANNA).pushTokens.contains(id)));
        assertEquals(id, PushPrefs.getRegistrationId(context));
    }

    @Test
    public void aGcmPushPostsItsNotificationTheOpenInboxGetsTheMessageAndATapOpensTheNotificationsPageAndTheItem() throws Exception {
        startAs("anna@example.com");
        openInboxFromTheDrawer();
        // Another user likes post 3 through the API, so the server creates the Like message whose
        // id the push then carries in its data.
        as("dan@example.com", "POST", "social/posts/3/like");
        int id = newestMessageTo(ANNA);
        deliver(gcmPush("Like", "{\"id\":" + id + "}", "dan liked your asap"));

        // Exactly one notification is expected, with the app's title and the push body as its
        // text.
        assertTrue(app.runUntil(() -> notifications().size() == 1));
        Notification notification = notifications().get(0);
        assertEquals("Lorvira", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("dan liked your asap", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The inbox already open must pick up the push, its top row showing the text built from
        // the sender's full name.
        assertTrue(app.runUntil(() -> inbox().getAdapter().getCount() > 0
                && "Dan Weiss liked your asap".equals(((TextView) inbox().getChildAt(0).findViewById(R.id.text_notification_message)).getText().toString())));

        // the tap: the launcher, then the dashboard on the feed screen's notifications page, with the liked post on top
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap's saved intent targets SplashScreen, so launching it runs the app's normal start
        // before it routes to the item.
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        app.launch(tap);
        assertTrue(app.runUntil(() -> FeaturedPostFragment.class.getName().equals(top())));
        final String read = "POST /user/inbox/" + id + "/read";
        assertTrue(app.runUntil(() -> StandInServer.requests().contains(read)));
        app.current().onBackPressed();
        app.settle();
        // Back from the post lands on MyFeedFragment with pager item 1 selected, which is the
        // notifications page.
        assertEquals(MyFeedFragment.class.getName(), top());
        assertEquals(1, ((ViewPager) app.current().findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aParsePushReachesTheServiceWithTheFieldsOfItsData() throws Exception {
        startAs("anna@example.com");
        // Unfollowing first lets the follow create a new Follow message even though that user
        // already follows user 1.
        as("dan@example.com", "POST", "social/unfollow/1");
        as("dan@example.com", "POST", "social/follow/1");
        int id = newestMessageTo(ANNA);
        // The Parse data is one JSON object with the same type, body and nested data that a GCM
        // push carries as separate extras.
        String data = "{\"type\":\"Follow\",\"body\":\"dan started following you\",\"data\":{\"id\":" + id + "}}";
        // setPackage keeps the broadcast within this app; the channel is empty.
        context.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("com.parse.Channel", "").putExtra("com.parse.Data", data));
        app.settle();
        runStartedService(PushNotificationsReceiverIntentService.class);

        assertTrue(app.runUntil(() -> notifications().size() == 1));
        assertEquals("dan started following you", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The service fetched the message named in the data by its id from the inbox.
        assertTrue(StandInServer.requests().contains("GET /user/inbox/" + id));
    }

    @Test
    public void theBadgeShowsTheNewMessagesOnTheFeedScreenAndGoesOnceTheyAreSeen() throws Exception {
        startAs("anna@example.com");
        // At start, the badge number stored in PushPrefs equals the count of all messages
        // addressed to the user on the server.
        assertTrue(app.runUntil(() -> PushPrefs.getBadgeNumber(context) == statuses(ANNA).size()));

        // a push's tap opens the feed screen, its notifications page declaring the messages seen
        app.launch(new Intent().putExtra("notification", new android.os.Bundle()));
        assertTrue(app.runUntil(() -> MyFeedFragment.class.getName().equals(top())));
        View badge = app.current().findViewById(R.id.news_alert);
        assertEquals(View.VISIBLE, badge.getVisibility());
        app.screenshot(new File("target/screens/notifications-badge.png"));
        assertTrue(app.runUntil(() -> !statuses(ANNA).contains("Unseen")));

        // After leaving and returning, the badge number must drop to zero, and the same badge
        // view, still attached, must be GONE.
        leaveAndReturn();
        assertTrue(app.runUntil(() -> PushPrefs.getBadgeNumber(context) == 0));
        app.settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theFeedShowsTheConnectivityBannerWhileTheNetworkIsLost() throws Exception {
        // The first drawer cell (index 0) is the feed, whose screen carries the connectivity text.
        startAs("anna@example.com");
        ((ViewGroup) drawer(R.id.contentMenu)).getChildAt(0).findViewById(R.id.content).performClick();
        app.settle();
        assertEquals(FeedMainFragment.class.getName(), top());
        View text = app.current().findViewById(R.id.connectivity_text);

        setConnected(false);
        // The banner is shown and hidden through alpha, so the test waits for it to reach exactly
        // 1 or 0 rather than checking visibility.
        assertTrue(app.runUntil(() -> text.getAlpha() == 1f));
        app.screenshot(new File("target/screens/notifications-offline.png"));
        setConnected(true);
        assertTrue(app.runUntil(() -> text.getAlpha() == 0f));
    }

    @Test
    public void theStartCachesThePopularImagesThatTheMostPopularAlbumShows() {
        startAs("anna@example.com");
        // the stand-in's list: the pictures of the most liked posts, then of the products, twelve at most
        assertTrue(app.runUntil(() -> PopularImageCache.listPopularImagePaths() != null && PopularImageCache.listPopularImagePaths().size() == 12));
        // The floating actions button must be opened before its most-popular action is tapped.
        app.current().findViewById(R.id.multiple_actions).performClick();
        app.current().findViewById(R.id.action_most_popular).performClick();
        app.settle();
        GridView album = (GridView) app.current().findViewById(R.id.gridViewAlbum);
        // The album must show the same twelve images that the cache listed.
        assertTrue(app.runUntil(() -> album.getAdapter() != null && album.getAdapter().getCount() == 12));
    }

    /**
     * The popular-images receiver keeps the device awake until its service has run; the wait is in
     * real time, as the lock's own timeout would end it once the clock moved on.
     */
    @Test
    public void thePopularImagesServiceReleasesTheReceiversWakeLock() throws Exception {
        startAs("anna@example.com");
        // Calling onReceive directly acquires the wake lock and starts the service;
        // ShadowPowerManager returns the most recently created lock.
        new MostPopularImagesWakefulReceiver().onReceive(context, new Intent());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        runStartedService(MostPopularImagesService.class);
        // Polls up to 250 times every 20 ms, about five seconds of wall-clock time, and stops as
        // soon as the lock is released.
        for (int i = 0; i < 250 && lock.isHeld(); i++) {
            Thread.sleep(20);
        }
        assertFalse(lock.isHeld());
    }

    @Test
    public void pushTypesAPushLinkIsShownAtOnceAndOpensItsTargetOtherTypesAndMessagesShowNothing() {
        startAs("anna@example.com");
        // not a GCM message, or an unknown type without a message id: nothing
        deliver(gcmPush("Like", "{\"id\":1}", "ignored").putExtra("message_type", "deleted_messages"));
        // A message_type of deleted_messages makes the first push a GCM control message. An
        // unknown type such as Birthday, whose data has no message id, also posts nothing.
        deliver(gcmPush("Birthday", "{\"wishes\":3}", "happy birthday"));
        app.settle();
        assertTrue(notifications().isEmpty());

        // a deep link needs no inbox message; its tap opens the linked profile
        deliver(gcmPush("user", "{\"id\":2}", "ben has new asaps"));
        // A "user" link notifies at once: no GET of an inbox message may have been made for it.
        assertTrue(app.runUntil(() -> notifications().size() == 1));
        assertFalse(StandInServer.requests().stream().anyMatch(r -> r.matches("GET /user/inbox/\\d+")));
        app.launch(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        assertTrue(app.runUntil(() -> UserProfileFragment.class.getName().equals(top())));

        // a view link that names a tab: this dashboard has none to select, its tap opens the feed screen
        deliver(gcmPush("view", "{\"name\":\"discover\"}", "new in discover"));
        // The second notification comes from the "view" push, which names a tab.
        assertTrue(app.runUntil(() -> notifications().size() == 2));
        // Picked by its text rather than its position, since nothing here fixes the order in which
        // the notification manager lists them.
        Notification view = notifications().stream()
                .filter(n -> "new in discover".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())).findFirst().get();
        app.launch(shadowOf(view.contentIntent).getSavedIntent());
        assertTrue(app.runUntil(() -> MyFeedFragment.class.getName().equals(top())));
    }
}
