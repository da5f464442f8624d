/*
 * Two image versions, the original and a draft, used to select an image.
 */
package unnamed;

public enum ImageVersion {
    ORIGINAL, DRAFT;
}
