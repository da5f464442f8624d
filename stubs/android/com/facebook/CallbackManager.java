// Stand-in for the Facebook SDK's CallbackManager, which can't be had here: it hands the stand-in sign-in's result to the callback registered with it.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * Returns whether the result was the sign-in's and went to the registered callback.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        LoginManager.getInstance().handleResult(resultCode, data, loginCallback);
        return true;
    }
}
