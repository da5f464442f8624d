/*
 * View-tag holder for a product cell in SearchResultAdapter, caching its image, wishlist toggle
 * and three text views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class SearchResultHolder {
	public ImageView image;
	public ToggleButton wishlistToggle;
	public TextView priceText;
	public TextView retailPriceText;
	public TextView merchantText;
}
