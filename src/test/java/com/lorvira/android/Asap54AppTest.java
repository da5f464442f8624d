/*
 * Checks the application's start-up wiring and the JSON reply envelope under Robolectric, with no
 * server: replies are built in memory as Volley NetworkResponse bodies and handed to
 * ResponseParser. The first test parses a profile reply and stores it through ProfileStore,
 * CredentialStore and the account DAO. It then reads the profile back through Asap54's
 * current-profile and current-user accessors and logs out. The second test checks a status-only
 * reply, a reply read under a key inside data, and a list reply. DaoFactory's database is released
 * after each test because the factory singleton outlives the test's application.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Account;
import com.lorvira.core.orm.entities.Category;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.SimpleWishList;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.logger.console.ConsoleLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import unnamed.CredentialStore;
import unnamed.ProfileStore;
import unnamed.RequestManager;
import unnamed.ResponseParser;

@RunWith(RobolectricTestRunner.class)
public class Asap54AppTest {

    /**
     * Wraps a JSON text as a UTF-8 reply body, so parsing runs with no network at all.
     */
    private static NetworkResponse reply(String json) {
        return new NetworkResponse(json.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void releaseDatabase() {
        DaoFactory.getInstance().release();
    }

    /** The start, then what ProfileRequest does with a profile reply, then a logout. */
    @Test
    public void startsStoresTheProfileAndForgetsItOnLogout() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Asap54App);
        assertNotNull(RequestManager.getRequestQueue());
        assertTrue(IMMLog.getListeners().get(0).getListener() instanceof ConsoleLogger);
        // The search table is empty, which shows this test starts on a fresh database.
        assertEquals(0, DaoFactory.getInstance().getUserSearchDAO().countOf());
        // a fresh start: no signed-in user kept from an earlier test's log-in (statics outlive tests)
        Asap54.setCurrentUser(null);

        Profile profile = ResponseParser.parseResponse(reply("{\"status\":200,\"data\":{\"id\":7,\"username\":\"ada\","
                + "\"location\":{\"name\":\"Italy\",\"code\":\"IT\"},\"accounts\":[{\"type\":\"Instagram\",\"token\":\"t1\"}]}}"),
                Profile.class).getData();
        ProfileStore.saveProfile(profile);
        CredentialStore.saveProfileId(profile.getId());
        // Each account is linked back to its profile before it is saved, so the profile read back
        // below carries the account whose token is t1.
        for (Account account : profile.getAccounts()) {
            account.setProfile(profile);
            DaoFactory.getInstance().getAccountDAO().createOrUpdate(account);
        }

        Profile current = Asap54.getCurrentProfile();
        assertEquals("ada", current.getUsername());
        // The reply's location is an object with a name and a code; it is read back as its name,
        // "Italy".
        assertEquals("Italy", current.getLocation());
        assertEquals("t1", current.getAccounts().iterator().next().getToken());
        assertEquals("ada", Asap54.getCurrentUser().getUsername());

        // With no callback passed, logout still leaves no current profile behind.
        CredentialStore.logout(null);
        assertNull(Asap54.getCurrentProfile());
    }

    /** The envelope rules the request classes rest on. */
    @Test
    public void readsTheReplyEnvelope() {
        // A reply holding only a status still parses: the status 409 is kept and the data stays
        // null.
        BaseResponse<Profile> failed = ResponseParser.parseResponse(reply("{\"status\":409}"), Profile.class);
        assertEquals(409, failed.getStatus());
        assertNull(failed.getData());

        // parseResponseAt reads the object found under the key "men" inside data as the Category,
        // down to its sub-categories.
        BaseResponse<Category> men = ResponseParser.parseResponseAt(reply("{\"status\":200,\"data\":{\"men\":"
                + "{\"id\":\"m\",\"code\":\"Men\",\"subCategories\":[{\"id\":\"m1\",\"code\":\"Shirts\"}]}}}"), "men", Category.class);
        assertEquals("Shirts", men.getData().getSubCategories().get(0).getCode());

        // Passed a null key, the parser still reaches the wishlists array; getParsedList gives
        // strings, so the number 2 in ["p1",2] comes back as "2".
        BaseResponse<List<SimpleWishList>> lists = ResponseParser.parseListResponse(reply("{\"status\":200,\"data\":"
                + "{\"wishlists\":[{\"value\":[\"p1\",2]}]}}"), null, SimpleWishList.class);
        assertEquals("2", lists.getData().get(0).getParsedList().get(1));
    }
}
