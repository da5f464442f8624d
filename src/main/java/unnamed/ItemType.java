/*
 * Enumerates six item kinds, the last of them being UNKNOWN.
 */
package unnamed;

enum ItemType
{
    POST1,
    POST3,
    HASHTAG,
    PRODUCT,
    USER,
    UNKNOWN,
}
