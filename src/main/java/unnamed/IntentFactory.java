package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the plain-text share intents and tells whether an intent has an activity to open it.
 */
public class IntentFactory {

    public static Intent createShareIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * The same share intent, used to ask the package manager which apps can take it.
     */
    public static Intent createShareQueryIntent(String subject, String text) {
        return createShareIntent(subject, text);
    }

    public static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
