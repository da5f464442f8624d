/*
 * Obtains a Facebook access token for a caller, and logs out. loginWithFacebook answers at once
 * from the SDK's current token when there is one. Otherwise it starts the SDK login from the
 * calling fragment and keeps a CallbackManager in a static field. The hosting screen must forward
 * its onActivityResult here, or the login result never reaches FacebookLoginCallback and the
 * caller's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.Arrays;

public class FacebookLoginHelper {
    /**
     * The callback manager of the last login started here; the calling screen hands it the login
     * activity's result through onActivityResult.
     */
    private static CallbackManager callbackManager;

    public static void loginWithFacebook(Activity parentActivity, BaseFragment callingFragment, AccessTokenCallback callback) {
        String cachedToken = null ;
        if (AccessToken.getCurrentAccessToken() != null) {
            cachedToken = AccessToken.getCurrentAccessToken().getToken();
        }
        if ( cachedToken != null) { callback.onTokenReceived(cachedToken); }
        else { // obtain a new token
                // A fresh manager replaces any earlier one, so only the latest login receives
                // forwarded results.
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(callback));
                LoginManager.getInstance().logInWithPublishPermissions(callingFragment, Arrays.asList("publish_actions"));
            }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the stored token and the SDK's current token, so the next loginWithFacebook finds no
     * token and starts a new login.
     */
    public static void logoutFacebook() {
        CredentialStore.saveFacebookToken(null);
        AccessToken.setCurrentAccessToken(null);
        LoginManager.getInstance().logOut();
    }
}
