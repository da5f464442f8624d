// Stand-in for the Twitter sign-in library's settings, which can't be had here: the address Twitter sends the user back to once the app is authorized.
package unnamed;

public class TwitterConfig {
    public static final String CALLBACK_URL = "lorvira://twitterLogin";
}
