/*
 * Builds each album as a RankedItem whose rank holds the album id and whose title holds its name.
 * Device albums come from one query of the external images table, sorted by date taken,
 * descending, and collapsed by bucket.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The albums the library lists: Instagram first (-11111), then each MediaStore album of the
 * device's pictures (its bucket id and name), newest first.
 */
public class AlbumLoader {

    public static List<RankedItem> loadAlbums(Context context) {
        List<RankedItem> albums = new ArrayList<>();
        albums.add(album(-11111, "Instagram"));
        // The Instagram entry is added before this check, so it is first in the list and present
        // even without a context.
        if (context == null) {
            return albums;
        }
        // A LinkedHashMap keeps first-seen order, so each bucket is placed by its newest picture.
        // For example, pictures in buckets 7, 3, 7, newest first, give albums 7 then 3.
        Map<Integer, String> buckets = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (!buckets.containsKey(cursor.getInt(0))) {
                    buckets.put(cursor.getInt(0), cursor.getString(1));
                }
            }
            cursor.close();
        }
        for (Map.Entry<Integer, String> bucket : buckets.entrySet()) {
            albums.add(album(bucket.getKey(), bucket.getValue()));
        }
        return albums;
    }

    private static RankedItem album(int id, String name) {
        RankedItem album = new RankedItem();
        album.setRank(id);
        album.setTitle(name);
        return album;
    }
}
