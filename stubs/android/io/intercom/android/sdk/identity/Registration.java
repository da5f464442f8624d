// Stand-in for the Intercom SDK's Registration, which can't be had here: the user is never registered.
package io.intercom.android.sdk.identity;

public class Registration {
    public Registration withUserId(String userId) {
        return this;
    }
}
