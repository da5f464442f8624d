/*
 * Receives the Facebook SDK login result, stores the new access token in CredentialStore and hands
 * it to the waiting AccessTokenCallback.
 */
package unnamed;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final AccessTokenCallback listener;

    FacebookLoginCallback(AccessTokenCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        onLoginResult(loginResult);
    }

    /**
     * Reads the token from AccessToken.getCurrentAccessToken() rather than from loginResult.
     */
    public void onLoginResult(LoginResult loginResult) {
        CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());
        listener.onTokenReceived(AccessToken.getCurrentAccessToken().getToken());
    }

    /**
     * Cancel and error are only logged, so the listener hears nothing in either case.
     */
    @Override
    public void onCancel() {
        Log.d("debuglog", "onCancel");
    }

    @Override
    public void onError(FacebookException exception) {
        Log.d("debuglog", "onError: " + exception.getMessage());
    }
}
