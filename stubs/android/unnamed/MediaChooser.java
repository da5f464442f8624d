// Stand-in for an image-chooser library, which can't be had here: it asks Android for a picture from the gallery or the camera and hands the saved file back.
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaChooser {
    public static final int PICK_PICTURE = 291;
    public static final int CAPTURE_PICTURE = 294;

    private final Fragment fragment;
    private final int chooserType;
    private final String folderName;
    private MediaChooserListener listener;
    private String mediaPath;

    /**
     * The picture is saved under folderName in the app's cache. The last argument is taken and
     * not used.
     */
    public MediaChooser(Fragment fragment, int chooserType, String folderName, boolean createThumbnails) {
        this.fragment = fragment;
        this.chooserType = chooserType;
        this.folderName = folderName;
    }

    public void setListener(MediaChooserListener listener) {
        this.listener = listener;
    }

    /**
     * The file that the result of the last choose() goes to, for a chooser made anew.
     */
    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    /**
     * Starts the gallery or the camera, with chooserType as the request code, and returns the
     * file that the picture will be saved to.
     */
    public String choose() {
        Intent intent;
        if (chooserType == PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        } else if (chooserType == CAPTURE_PICTURE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            throw new IllegalArgumentException("Unknown chooser type " + chooserType);
        }
        File folder = new File(fragment.getActivity().getCacheDir(), folderName);
        folder.mkdirs();
        mediaPath = new File(folder, "media_" + System.currentTimeMillis() + ".jpg").getPath();
        if (listener != null) {
            listener.onMediaPathChanged(mediaPath);
        }
        fragment.startActivityForResult(intent, chooserType);
        return mediaPath;
    }

    /**
     * Saves the picture that came back (the gallery's content, or the camera's picture) to the
     * media path and hands it to the listener; null when it could not be saved.
     */
    public void handleResult(int requestCode, Intent data) {
        ChosenMedia chosenMedia = null;
        try (OutputStream out = new FileOutputStream(mediaPath)) {
            if (requestCode == CAPTURE_PICTURE) {
                Bitmap picture = (Bitmap) data.getExtras().get("data");
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = fragment.getActivity().getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            chosenMedia = new ChosenMedia(mediaPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onPhotoReady(chosenMedia);
        }
    }
}
