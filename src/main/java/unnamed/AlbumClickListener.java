/*
 * Callback for a tapped album cell, which receives that cell's RankedItem.
 */
package unnamed;

public interface AlbumClickListener {

    void onAlbumClick(RankedItem item);
}
