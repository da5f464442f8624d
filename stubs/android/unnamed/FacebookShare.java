// Stand-in for posting a photo to Facebook, which can't be had here: the photo and its caption are posted nowhere.
package unnamed;

import android.graphics.Bitmap;

public class FacebookShare {

    public static void postPhoto(Bitmap photo, String caption) {
    }
}
