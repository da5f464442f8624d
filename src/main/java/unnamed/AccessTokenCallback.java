package unnamed;

/**
 * Receives the Facebook access token once a login has one.
 */
public interface AccessTokenCallback {
    void onTokenReceived(String token);
}
