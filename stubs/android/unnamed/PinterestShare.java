// Stand-in for Pinterest sharing, which can't be had here: it hands the picture and the text to the Pinterest app, as a send intent to its package.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PinterestShare {

    /**
     * The description is the text, then the comment on a new line when there is one.
     */
    public static void share(Uri image, String text, String comment, Activity activity) {
        String description = text == null ? "" : text;
        if (comment != null && !comment.isEmpty()) {
            description = description.isEmpty() ? comment : description + "\n" + comment;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.putExtra(Intent.EXTRA_TEXT, description);
        intent.setPackage("com.pinterest");
        activity.startActivity(intent);
    }
}
