/*
 * Process-wide Instagram login state, loaded from device preferences when the class initializes
 * and written back on every change.
 */
package unnamed;

public class InstagramSession {

    /**
     * Created eagerly, so preferences are read the first time the class is used.
     */
    static private InstagramSession INSTANCE = new InstagramSession();
    private boolean loggedIn = false;
    private String token;

    private InstagramSession() {

        token = DevicePrefs.getStringOrDefault("com.lorvira.core.utils.instagram_token", null);
        loggedIn = DevicePrefs.getBooleanOrDefault("com.lorvira.core.utils.instagram_logged", false);
    }

    static public InstagramSession getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty token leaves the current token and flag unchanged, though the state is still
     * saved.
     */
    public void setToken(String token) {
        if (token != null && !token.isEmpty()){
            this.token = token;
            this.loggedIn = true;
        }
        save();
    }

    /**
     * Besides resetting and saving the session, removes cached Instagram images.
     */
    public void clearSession() {
        this.token = null;
        this.loggedIn=false;
        save();
        InstagramImageCache.clearInstagramImages();
    }

    public void save() {
        DevicePrefs.putString2("com.lorvira.core.utils.instagram_token", this.token);
        DevicePrefs.putBoolean2("com.lorvira.core.utils.instagram_logged", this.loggedIn);
    }

    public String getToken() {
        return token;
    }

    public boolean isLoggedIn(){
        if (this.loggedIn)
            return true;
        return false;
    }
}
