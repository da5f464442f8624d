// Stand-in for an image-chooser library's listener, which can't be had here.
package unnamed;

public interface MediaChooserListener {
    void onPhotoReady(ChosenMedia media);

    void onMediaPathChanged(String mediaPath);
}
