/*
 * Signs the user out by handing CredentialStore.logout a cleanup task, which clears local data and
 * social sessions and resets the current user and profile. It then records a logout analytics
 * event tagged with the account type.
 */
package unnamed;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.User;

import java.util.HashMap;
import java.util.Map;

public class LogoutAction {

    public static void logout() {
        CredentialStore.logout(
            new Runnable() {
                @Override
                public void run() {
                    AccountRequests.purgeLocalData();

                    FacebookLoginHelper.logoutFacebook();

                    InstagramSession.getInstance().clearSession();
                    IntercomTracker.logoutUser();

                    Asap54.setCurrentUser((User) null);
                    Asap54.setCurrentProfile((Profile)null);
                    // The stored category selection goes back to 0.
                    DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 0);
                    final Map<String, String> LOGOUT_EVENT = new HashMap<String, String>();

                    // A missing flag reads as false, so any account not marked as a
                    // username/password login is reported as facebookAccount. For example, a flag
                    // of true gives userType=asap54Account, and an absent flag gives
                    // facebookAccount.
                    if(DevicePrefs.getBooleanOrDefault("com.lorvira.core.utils.isLoginUsernamePassword", false)){
                        LOGOUT_EVENT.put("userType", "asap54Account");
                        AnalyticsTracker.trackEvent(AnalyticsEvent.Logout, LOGOUT_EVENT);
                    }
                    else {
                        LOGOUT_EVENT.put("userType", "facebookAccount");
                        AnalyticsTracker.trackEvent(AnalyticsEvent.Logout, LOGOUT_EVENT);
                    }
                }
            }
        );
    }


}
