/*
 * Runs the app's account requests against StandInServer under Robolectric: signup, password login,
 * profile fetch, token renewal with forced logout, and password reset requests. Each request gets
 * an Outcome listener, and await pumps the main looper until that listener records a result.
 * Server state and device preferences are reset before each test, the database is released after
 * each test, and the server is stopped once after the class. The assertions read the server's
 * request log and store, along with CredentialStore and the stored profile.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Profile;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The account requests against the stand-in server, through the facades the screens call.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    private Context context;

    /** What a request reported to its listener. */
    static class Outcome implements SimpleCallback<Object> {
        /**
         * Which callback fired last, as "success", "fail code" or "error"; it stays null until the
         * request reports, and awaitOutcome waits on exactly that.
         */
        String reported;
        ApiEndpoint endpoint;
        ApiErrorType error;
        /**
         * The code passed to onFailCode; it stays 0 unless that callback fires.
         */
        int code;

        @Override
        public void onSuccess(Object result, ApiEndpoint requestType, boolean dataIsLocal) {
            reported = "success";
            endpoint = requestType;
        }

        @Override
        public boolean onFailCode(ApiEndpoint requestType, int code) {
            reported = "fail code";
            endpoint = requestType;
            this.code = code;
            return true;
        }

        @Override
        public boolean onError(ApiEndpoint requestType, ApiErrorType errorType) {
            reported = "error";
            endpoint = requestType;
            error = errorType;
            return true;
        }
    }

    @Before
    public void startServer() {
        // The server is stopped only after the whole class, so start may find it already running;
        // reset gives each test the same server state, which the request counts below depend on.
        StandInServer.start();
        StandInServer.reset();
        context = RuntimeEnvironment.getApplication();
        // the preferences object outlives the test's application
        DevicePrefs.getPrefs().edit().clear().commit();
    }

    @After
    public void releaseDatabase() {
        // DaoFactory is reached through getInstance, so it is released after each test rather than
        // carried into the next one.
        DaoFactory.getInstance().release();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Volley answers on the main looper. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper each round so that queued callbacks
        // run, then sleeping 5 ms so background work can move on. The final assertTrue fails the
        // test if the condition never held.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Outcome awaitOutcome(Outcome outcome) throws InterruptedException {
        // Any of the three callbacks sets reported, so this waits for whichever one comes first.
        await(() -> outcome.reported != null);
        return outcome;
    }

    private Outcome logIn(String email, String password) throws InterruptedException {
        Outcome login = new Outcome();
        AccountRequests.loginWithPassword(context, email, password, login, this);
        return awaitOutcome(login);
    }

    private static int count(String request) {
        // Counts entries in the server's request log that exactly equal the string, such as "POST
        // /user/login".
        return Collections.frequency(StandInServer.requests(), request);
    }

    @Test
    public void signsUpLogsInAndStoresTheProfile() throws Exception {
        Outcome signUp = new Outcome();
        SigninRequests.signupWithEmail(context, "secret9", "zoe@example.com", "female", signUp, this);
        assertEquals("success", awaitOutcome(signUp).reported);
        assertEquals(ApiEndpoint.USER_REGISTER, signUp.endpoint);

        Outcome login = logIn("zoe@example.com", "secret9");
        assertEquals("success", login.reported);
        assertEquals(ApiEndpoint.USER_LOGIN, login.endpoint);
        String token = CredentialStore.getToken();
        // The token kept after login must be a key in the server's token map; otherwise the lookup
        // gives no id and the test fails here.
        int userId = StandInServer.store().tokens.get(token);

        // the profile request is refused without the token, so its success shows the token went along
        Outcome profile = new Outcome();
        AccountRequests.fetchProfile(context, profile, false, this);
        assertEquals("success", awaitOutcome(profile).reported);
        assertEquals(ApiEndpoint.USER_PROFILE, profile.endpoint);
        // The saved profile id and the stored Profile entity must both match the id the server
        // tied to the token.
        assertEquals(userId, CredentialStore.getProfileId());
        Profile stored = Asap54.getCurrentProfile();
        assertEquals(userId, stored.getId());
        assertEquals("zoe@example.com", stored.getEmail());
    }

    @Test
    public void aWrongPasswordAndAnUnknownEmailFail() throws Exception {
        // The first attempt uses an email the server knows with the wrong password and expects
        // UNAUTHORIZED, while the second uses an unknown email and expects NOT_FOUND.
        Outcome wrongPassword = logIn("anna@example.com", "not-her-password");
        assertEquals("error", wrongPassword.reported);
        assertEquals(ApiErrorType.UNAUTHORIZED, wrongPassword.error);

        Outcome unknownEmail = logIn("nobody@example.com", "secret1");
        assertEquals("error", unknownEmail.reported);
        assertEquals(ApiErrorType.NOT_FOUND, unknownEmail.error);
        // A failed login must leave no token, and startServer cleared the preferences, so no token
        // is left over from an earlier test either.
        assertNull(CredentialStore.getToken());
    }

    @Test
    public void aStaleTokenIsRenewedBySignInAgainAndRefusedCredentialsLogOut() throws Exception {
        assertEquals("success", logIn("anna@example.com", "secret1").reported);
        CredentialStore.setUserLogged(true);
        String staleToken = CredentialStore.getToken();
        // revokeTokens makes the server refuse the token just stored, so the next request has to
        // get a new one.
        StandInServer.revokeTokens();

        Outcome wishList = new Outcome();
        SearchResultRequests.fetchSearchHistory(context, wishList, false, this);
        assertEquals("success", awaitOutcome(wishList).reported);
        assertEquals(ApiEndpoint.USER_WISHLIST_IDS, wishList.endpoint);
        // Renewal is checked three ways: the token has changed, the wishlist GET is the last
        // request (sent again after the new login), and there are exactly two logins, the first
        // one and the renewal.
        assertNotEquals(staleToken, CredentialStore.getToken());
        List<String> requests = StandInServer.requests();
        assertEquals("GET /user/wishlist/ids", requests.get(requests.size() - 1));
        assertEquals(2, count("POST /user/login"));

        // stored credentials the server refuses end in a forced logout, not in a loop of logins
        final List<Intent> logouts = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                logouts.add(intent);
            }
        }, new IntentFilter("com.lorvira.core.utils.AsapBroadCast.ACTION_FORCE_LOGOUT"));
        // Storing a password the server does not accept makes the renewal login after the next
        // revocation fail.
        CredentialStore.saveCredentials("anna@example.com", "changed-elsewhere", CredentialStore.getToken());
        StandInServer.revokeTokens();
        SearchResultRequests.fetchSearchHistory(context, new Outcome(), false, this);
        await(() -> !logouts.isEmpty());
        // The login count is taken once the logout broadcast has arrived, then the looper gets 300
        // ms more; an unchanged count shows that no further login was tried.
        int logins = count("POST /user/login");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(logins, count("POST /user/login"));
        assertNotNull(logouts.get(0));
    }

    @Test
    public void asksForAPasswordResetOnlyForAKnownEmail() throws Exception {
        Outcome known = new Outcome();
        MessageRequests.fetchMessages(context, "ben@example.com", known, this);
        assertEquals("success", awaitOutcome(known).reported);
        assertEquals(ApiEndpoint.USER_REQUEST_RESET_PASSWORD, known.endpoint);
        int resets = 0;
        // The loop scans every server user for the record whose email matches; if none matches,
        // resets stays 0 and the check below fails.
        for (standin.Store.User user : StandInServer.store().users.values()) {
            if ("ben@example.com".equals(user.email)) {
                resets = user.resetRequests;
            }
        }
        assertEquals(1, resets);

        Outcome unknown = new Outcome();
        MessageRequests.fetchMessages(context, "nobody@example.com", unknown, this);
        // A reset request for an email the server does not know reports an error of type
        // NOT_FOUND.
        assertEquals("error", awaitOutcome(unknown).reported);
        assertEquals(ApiErrorType.NOT_FOUND, unknown.error);
    }
}
