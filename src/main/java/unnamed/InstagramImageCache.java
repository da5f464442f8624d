/*
 * Stores bitmaps as JPEG files in app-private directories named by a type string, and lists,
 * checks and deletes them. clearInstagramImages empties the two type directories it names. All
 * methods except saveImage get their context from Asap54.getAppContext().
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.lorvira.core.Asap54;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InstagramImageCache {

    public static void saveImage(Bitmap image, String filename, String type, Context context){

        // A null filename makes the call do nothing.
        if (filename != null) {
            ContextWrapper cw = new ContextWrapper(context);
            // app-private directory named after the image type
            File directory = cw.getDir(type, Context.MODE_PRIVATE);
            // Create the file
            File mypath = new File(directory, filename);
            // Create a new file output stream
            if (!mypath.exists()) {
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(mypath);
                    // An existing file is never overwritten, and the quality value of 100 is the
                    // highest JPEG quality. Failures are printed and ignored.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean deleteFile(String imagefile){
        ContextWrapper cw = new ContextWrapper(Asap54.getAppContext());
        // Takes a full path, as returned by listImagePaths, rather than a name inside a type
        // directory.
        File deleteFile = new File(imagefile);
        return deleteFile.delete();
    }


    public static boolean fileExists(String filePath, String type){
        ContextWrapper cw = new ContextWrapper(Asap54.getAppContext());
        File directory = cw.getDir(type, Context.MODE_PRIVATE);
        // Create the file
        File mypath = new File(directory, filePath);
        // Here filePath is a name relative to the type directory, unlike the full path that
        // deleteFile takes.
        return mypath.exists();
    }

    public static List<String> listImagePaths(String type) {
        // Stays null when the directory is missing or empty, so callers must check for null rather
        // than an empty list.
        List<String> imagePaths = null;
        ContextWrapper cw = new ContextWrapper(Asap54.getAppContext());
        File directory = cw.getDir(type, Context.MODE_PRIVATE);
        if (directory.exists()) {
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

    public static void clearInstagramImages() {
        List<String> selfImagePaths = listImagePaths("instagramSelfImages");
        List<String> likeImagePaths = listImagePaths("instagramLikeImages");
        if (selfImagePaths != null) {
            for (String path : selfImagePaths){
                deleteFile(path);
            }
        }
        if (likeImagePaths != null){
            for (String path : likeImagePaths){
                deleteFile(path);
            }
        }
    }

    public static String extractFileName(String path){

        String[] ss = path.split("/");
        // Example: "dir/sub/a.jpg" gives "a.jpg", while "dir/sub/a.png" gives null. String.split
        // drops trailing empty strings, so "dir/" yields "dir" and then null.
        if (ss[ss.length - 1].endsWith("jpg")){
            return ss[ss.length - 1];
        }
        return null;
    }


}
