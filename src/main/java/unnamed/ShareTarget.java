/*
 * Share destinations that getShareTarget derives from a package name.
 */
package unnamed;

public enum ShareTarget {

    EMAIL,
    FACEBOOK,
    PINTEREST,
    INSTAGRAM,
    TWITTER,
    OTHER
}
