package unnamed;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.Arrays;

public class FacebookLoginHelper {
    /**
     * If the SDK already holds an access token, the callback is called at once. Otherwise a login
     * asks for publish_actions, and FacebookLoginCallback delivers the token.
     */
    public static void loginWithFacebook(Activity parentActivity, BaseFragment callingFragment, AccessTokenCallback callback) {
        String cachedToken = null ;
        if (AccessToken.getCurrentAccessToken() != null) {
            cachedToken = AccessToken.getCurrentAccessToken().getToken();
        }
        if ( cachedToken != null) { callback.onTokenReceived(cachedToken); }
        else { // obtain a new token
                final CallbackManager callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(callback));
                LoginManager.getInstance().logInWithPublishPermissions(callingFragment, Arrays.asList("publish_actions"));
            }
    }

    /**
     * Clears the stored token, the SDK's current token and the LoginManager session.
     */
    public static void logoutFacebook() {
        CredentialStore.saveFacebookToken(null);
        AccessToken.setCurrentAccessToken(null);
        LoginManager.getInstance().logOut();
    }
}
