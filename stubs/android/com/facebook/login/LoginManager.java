// Stand-in for the Facebook SDK's LoginManager, which can't be had here: it signs in with the token that a test or the start command set (setToken, or the system property facebook.token) and cancels where none is set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xFB;
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static final LoginManager instance = new LoginManager();
    private static String token = System.getProperty("facebook.token");

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The token that the next sign-in hands back; null makes it cancel.
     */
    public static void setToken(String signInToken) {
        token = signInToken;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(fragment, permissions);
    }

    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        logIn(fragment, permissions);
    }

    public LoginBehavior getLoginBehavior() {
        return LoginBehavior.STAND_IN;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Answers as the sign-in screen would: once the tap is handled, the fragment gets the result
     * in its onActivityResult, which hands it to its CallbackManager.
     */
    private void logIn(final Fragment fragment, Collection<String> permissions) {
        final Intent data = new Intent();
        final int resultCode;
        if (token != null && !token.isEmpty()) {
            data.putExtra(EXTRA_TOKEN, token);
            data.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
            resultCode = Activity.RESULT_OK;
        } else {
            resultCode = Activity.RESULT_CANCELED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data);
                }
            }
        });
    }

    /**
     * A signed-in result becomes the current AccessToken, with the permissions asked for added to
     * those the same token already had.
     */
    public void handleResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String signedInToken = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || signedInToken == null) {
            callback.onCancel();
            return;
        }
        Set<String> permissions = new HashSet<>(data.getStringArrayListExtra(EXTRA_PERMISSIONS));
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && signedInToken.equals(current.getToken())) {
            permissions.addAll(current.getPermissions());
        }
        AccessToken accessToken = new AccessToken(signedInToken, permissions);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
