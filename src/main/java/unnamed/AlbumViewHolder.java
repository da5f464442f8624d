/*
 * Per-cell holder that pairs the album image view with its pending load task.
 */
package unnamed;

import android.widget.ImageView;

class AlbumViewHolder {
    public ImageView image;
    public CancellableTask loadTask;
}
