/*
 * Builds image-server URLs by joining the base string resource with formatted segments for type,
 * id, width and, for named images, the file name. The shape of each segment comes from a format
 * string resource, so the URL layout is set in resources.
 */
package unnamed;

import android.content.Context;

import com.lorvira.android.R;

/**
 * Builds URLs pointing to images. Doesn't know what type of image exactly it's pointing to.
 * Can be used to build image URLs pointing to data in the image web service.
 */
public class ImageUrlBuilder {
    /**
     * User images use the type "user" and the id 0, with the name as the last segment.
     */
    public static String buildUserImageUrl(Context context, String name, int width) {
        return buildImageUrl(context, name, "user", 0, width);
    }

    /**
     * Segments are always added in the order base, type, id, width, name, and the width segment is
     * included even when it is 0 or negative.
     */
    public static String buildImageUrl(Context context, String name, String type, int id, int width) {
        return context.getResources().getString(R.string.imageServer) +
                context.getResources().getString(
                        R.string.imageServerType,
                        type) +
                context.getResources().getString(
                        R.string.imageServerId,
                        id) +
                context.getResources().getString(
                        R.string.imageServerWidth,
                        width) +
                context.getResources().getString(
                        R.string.imageServerUrl,
                        name
                );
    }

    public static String buildSizedImageUrl(Context context, String type, int id, int width) {
        StringBuilder url = new StringBuilder();
        url.append(context.getResources().getString(R.string.imageServer));
        url.append(
                context.getResources().getString(
                        R.string.imageServerType,
                        type
                )
        );
        url.append(
                context.getResources().getString(
                        R.string.imageServerId,
                        id
                )
        );
        // A width of 0 or less, such as the -1 used for an unknown size, leaves the width segment
        // out of the URL.
        if(width > 0) {
            url.append(
                context.getResources().getString(
                    R.string.imageServerWidth,
                    width
                )
            );
        }
        return url.toString();
    }
}
