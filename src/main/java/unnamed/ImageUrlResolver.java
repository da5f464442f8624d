package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the pictures of an album as grid items whose title is the file path: a device album
 * (-1 is the "Camera" album, other ids are MediaStore buckets), the cached popular images (-12345)
 * or the cached Instagram images (-23456 liked, -34567 the user's own).
 */
public class ImageUrlResolver {

    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};

    public static List<Box<RankedItem>> getAlbumImages(Context context, int albumId) {
        if (albumId == -12345) {
            return fromPaths(PopularImageCache.listPopularImagePaths());
        }
        String selection;
        String[] args;
        if (albumId == -1) {
            selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            args = new String[]{"Camera"};
        } else {
            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            args = new String[]{String.valueOf(albumId)};
        }
        List<Box<RankedItem>> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                selection, args, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RankedItem item = new RankedItem();
                item.setRank(cursor.getInt(0));
                item.setTitle(cursor.getString(1));
                item.setPosition(cursor.getInt(2));
                items.add(new Box<>(item));
            }
            cursor.close();
        }
        return items;
    }

    /**
     * The Instagram images cached so far, oldest first, so the pages already shown keep their
     * places.
     */
    public static List<Box<RankedItem>> resolveItems(Context context, int albumId) {
        String type = albumId == -23456 ? "instagramLikeImages" : "instagramSelfImages";
        List<String> paths = InstagramImageCache.listImagePaths(type);
        if (paths != null) {
            Collections.sort(paths, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    int byTime = Long.compare(new File(first).lastModified(), new File(second).lastModified());
                    return byTime != 0 ? byTime : first.compareTo(second);
                }
            });
        }
        return fromPaths(paths);
    }

    /**
     * The file path of the MediaStore image with this id, or null.
     */
    public static String resolve(Context context, int rank) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Images.Media._ID + " = ?", new String[]{String.valueOf(rank)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(1);
            }
            cursor.close();
        }
        return path;
    }

    private static List<Box<RankedItem>> fromPaths(List<String> paths) {
        List<Box<RankedItem>> items = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                RankedItem item = new RankedItem();
                item.setTitle(path);
                items.add(new Box<>(item));
            }
        }
        return items;
    }
}
