/*
 * Holds a key and an image id for the image server. buildUrl passes the key as the URL's type
 * segment and uses only the width.
 */
package unnamed;

import android.content.Context;

public class ImageServerKey {
    private String key;
    private int imageId;

    public ImageServerKey(String key, Integer imageId) {
        this.key = key;
        this.imageId = imageId;
    }

    public String buildUrl(Context context, int width, int height) {
        return ImageUrlBuilder.buildSizedImageUrl(context, key, imageId, width);
    }
}
