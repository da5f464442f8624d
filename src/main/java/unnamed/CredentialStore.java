/*
 * Keeps the signed-in user's session in device preferences under fixed keys: credentials, token,
 * profile id, login type, a Facebook token and first-run flags. Logged-in state needs two separate
 * writes, a token from saveCredentials or saveToken and the flag from setUserLogged, and logout
 * resets both along with the stored credentials.
 */
package unnamed;

public class CredentialStore {

    /**
     * Does not set the logged-in flag, so isLoggedIn stays false until setUserLogged(true) is
     * called.
     */
    public static void saveCredentials(String username, String password, String token) {
        DevicePrefs.putBoolean2("com.lorvira.core.utils.isLoginUsernamePassword", true);
        DevicePrefs.putString2("com.lorvira.core.utils.username", username);
        DevicePrefs.putString2("com.lorvira.core.utils.password", password);
        DevicePrefs.putString2("com.lorvira.core.utils.token", token);
    }

    public static void saveToken(String token) {
        DevicePrefs.putString2("com.lorvira.core.utils.token", token);
    }

    /**
     * True only when a token is stored and the logged-in flag is set; either one alone gives
     * false.
     */
    public static boolean isLoggedIn() {
        return getToken() != null && DevicePrefs.getBoolean2("com.lorvira.core.utils.user_logged");
    }

    public static String getToken() {
        return DevicePrefs.getStringOrDefault("com.lorvira.core.utils.token", null);
    }

    /**
     * Login type, Facebook token and first-run flags survive logout; the runnable, if given, runs
     * after all keys are reset.
     */
    public static void logout(final Runnable runnable) {
        DevicePrefs.putString2("com.lorvira.core.utils.username", null);
        DevicePrefs.putString2("com.lorvira.core.utils.password", null);
        DevicePrefs.putString2("com.lorvira.core.utils.token", null);
        DevicePrefs.putString2("com.lorvira.core.utils.user_profile_id", null);
        DevicePrefs.putBoolean2("com.lorvira.core.utils.user_logged", false);

        DevicePrefs.putBoolean2("com.lorvira.core.utils.isLoginUsernamePassword", false);

        if (runnable != null)
            runnable.run();
    }

    public static void saveProfileId(int id) {
        DevicePrefs.putInt2("com.lorvira.core.utils.user_profile_id", id);
    }

    public static int getProfileId() {
        // Returns -1 when no profile id has been saved.
        return DevicePrefs.getIntOrDefault("com.lorvira.core.utils.user_profile_id", -1);
    }

    public static void setUserLogged(boolean isUserLogged) {
        DevicePrefs.putBoolean2("com.lorvira.core.utils.user_logged", isUserLogged);
    }

    public static boolean isUserLogged() {
        return DevicePrefs.getBoolean2("com.lorvira.core.utils.user_logged");
    }

    public static String getUsername() {
        return DevicePrefs.getString2("com.lorvira.core.utils.username");
    }

    public static String getPassword() {
        return DevicePrefs.getString2("com.lorvira.core.utils.password");
    }

    /**
     * Stored as the enum's toString, which LoginTask turns back into a LoginType with valueOf.
     */
    public static void saveLoginType(LoginType loginType) {
        DevicePrefs.putString2("com.lorvira.core.utils.logintype", loginType.toString());
    }

    public static String getLoginType() {
        return DevicePrefs.getString2("com.lorvira.core.utils.logintype");
    }

    public static void saveFacebookToken(String token) {
        DevicePrefs.putString2("com.lorvira.core.utils.facebook_token", token);
    }

    public static String getFacebookToken() {
        return DevicePrefs.getString2("com.lorvira.core.utils.facebook_token");
    }

    public static void setFirstRun(boolean value)
    {
        DevicePrefs.putBoolean2("com.lorvira.core.utils.firstrun", value);
    }

    public static boolean isFirstRunForCoachMarks()
    {
        // Defaults to true, so coach marks count as a first run until the flag is written.
        return DevicePrefs.getBooleanOrDefault("com.lorvira.core.utils.firstrunforcoachmarks", true);
    }

    public static void setFirstRunForCoachMarks(boolean value)
    {
        DevicePrefs.putBoolean2("com.lorvira.core.utils.firstrunforcoachmarks", value);
    }

}
