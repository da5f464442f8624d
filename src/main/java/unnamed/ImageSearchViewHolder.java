/*
 * Caches every view of one image-search result cell so ImageSearchCells can rebind a recycled row
 * without repeated findViewById calls.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalrevo.commons.ui.components.ImmTextView;

public class ImageSearchViewHolder {
    public ImageView image;
    public TextView price;
    public TextView retailPrice;
    public TextView merchant;
    // Managing edit mode
    public View editOverlay;
    public ImmTextView editNumber;
    public ToggleButton wishlistToggle;
}
