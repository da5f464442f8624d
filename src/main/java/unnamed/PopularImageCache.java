/*
 * Caches bitmaps as JPEG files in the app-private "popularImages" directory and prunes that
 * directory against a list of current image URLs. Files and URLs are matched by the last path
 * segment that extractFileName returns, so a URL and a stored path match when they end in the same
 * .jpg name.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvira.core.Asap54;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PopularImageCache {

    private static final String TYPE = "popularImages";

    public static String savePopularImage(Bitmap bitmap, String filename, Context context){
        String path = null;
        if (filename != null) {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir(TYPE, Context.MODE_PRIVATE);
            File mypath = new File(directory, filename);
            // An existing file is reused as it is, and its path is returned without writing the
            // bitmap again.
            if (mypath.exists()) {
                path = mypath.toString();
            } else {

                // Create a new file output stream
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(mypath);
                    // Use the compress method on the BitMap object to write image to the OutputStream
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    // The path is set only after a successful write, so a failed write returns
                    // null.
                    path = mypath.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    public static boolean deleteFile(String filePath){
        ContextWrapper cw = new ContextWrapper(Asap54.getAppContext());
        File toDelete = new File(filePath);
        return toDelete.delete();
    }


    public static boolean fileExists(String filePath){
        ContextWrapper cw = new ContextWrapper(Asap54.getAppContext());
        File directory = cw.getDir(TYPE, Context.MODE_PRIVATE);
        // Create the file
        File mypath = new File(directory, filePath);
        return mypath.exists();
    }

    public static List<String> listPopularImagePaths() {
        // Returns null, not an empty list, when the directory is missing or holds no files.
        List<String> imagePaths = null;
        ContextWrapper cw = new ContextWrapper(Asap54.getAppContext());
        File directory = cw.getDir(TYPE, Context.MODE_PRIVATE);
        if (directory.exists()){
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                imagePaths = new ArrayList<>();
                for (File f : files) {
                    imagePaths.add(f.getAbsolutePath());
                }
            }
        }
        return imagePaths;
    }

    public static void removeStaleImages(List<String> latestImages) {
        // A null or empty list returns early, so an empty list of current images never clears the
        // whole cache.
        if (latestImages != null && latestImages.size() >=1) {
            List<String> filesToRetain = new ArrayList<>();
            for (String url : latestImages) {
                // A URL that does not end in jpg maps to null. That null in the list then keeps
                // every stored file that also maps to null.
                filesToRetain.add(extractFileName(url));
            }

            List<String> files = listPopularImagePaths();
            if (files != null && files.size() > 0) {
                for (String path : files) {
                    if (!filesToRetain.contains(extractFileName(path))) {
                        deleteFile(path);
                    }
                }
            }
        }
    }

    public static String extractFileName(String path){

        String[] ss = path.split("/");
        if (ss[ss.length - 1].endsWith("jpg")){
            return ss[ss.length - 1];
        }
        return null;
    }

    public static Bitmap decodeBitmap(final String filePath) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(filePath);

    }

}
