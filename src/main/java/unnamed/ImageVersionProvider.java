/*
 * Returns the image state for a version, stores one, and receives a loading flag.
 */
package unnamed;

public interface ImageVersionProvider {
    public SearchScreenState getImage(ImageVersion version);
    public void setImage(SearchScreenState file);

    void setLoading(boolean b);
}
