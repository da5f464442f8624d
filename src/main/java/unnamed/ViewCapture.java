/*
 * Renders a view through its drawing cache into a bitmap, writes it as a full-quality JPEG named
 * share.jpeg under the public Downloads directory, broadcasts a media scan for it, and keeps the
 * bitmap in a static field. saveCropImage separately hands a bitmap to PopularImageCache under a
 * time-stamped PNG name.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.core.Asap54;

import java.io.File;
import java.io.FileOutputStream;

public class ViewCapture {
    /**
     * Only captureView writes this, and only when drawing produced a bitmap; because it is static,
     * each capture replaces the previous one for every reader.
     */
    public static Bitmap lastCapturedBitmap = null;
    public static View lastCapturedView = null;
    public static final String downloadsDirectory = Environment.DIRECTORY_DOWNLOADS;

    /**
     * The file is named "crop" plus the current time in milliseconds, e.g. crop123.png. The
     * returned path is the one savePopularImage wrote, null when it could not write.
     */
    public static synchronized String saveCropImage(Bitmap bitmap) {
        String image = "crop" + System.currentTimeMillis() + ".png";
        return PopularImageCache.savePopularImage(bitmap, image, Asap54.getAppContext());
    }

    public static Uri getShareImageUri() {
        // The string is a plain file path, not a file: URI. saveAndScanBitmap turns it back into a
        // File with toString, so both depend on this form.
        return Uri.parse(Environment.getExternalStoragePublicDirectory(downloadsDirectory).toString() + "/share.jpeg");
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            bitmap = drawViewToBitmap(view);
            if (bitmap != null) {
                saveAndScanBitmap(bitmap);
                lastCapturedBitmap = bitmap;
            }
        }
        return bitmap;
    }

    private static Bitmap drawViewToBitmap(View view) {
        Bitmap returnedBitmap = null;

        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the cache, if needed
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Asap54App.getAppContext().getResources().getColor(R.color.gray14));
        // A nonzero earlier color means an existing cache may hold a different background, so the
        // cache is destroyed and then rebuilt with gray.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap != null) {
            // The copy lets the cache be destroyed right after while the returned bitmap stays
            // usable.
            returnedBitmap = Bitmap.createBitmap(cacheBitmap);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }

        return returnedBitmap;
    }

    private static void saveAndScanBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            File file = new File(ViewCapture.getShareImageUri().toString());
            if (file.exists()) {
            }

            try {
                FileOutputStream out = new FileOutputStream(file);
                // Any failure opening or writing the file is printed and swallowed, so captureView
                // still records and returns the bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                Asap54.getAppContext().sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
