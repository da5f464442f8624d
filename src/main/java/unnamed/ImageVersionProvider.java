package unnamed;

/**
 * Gets or sets the image for a version and toggles loading.
 */
public interface ImageVersionProvider {
    public ImageFile getImage(ImageVersion version);
    public void setImage(ImageFile file);

    void setLoading(boolean b);
}
