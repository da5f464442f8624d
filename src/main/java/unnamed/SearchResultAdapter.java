/*
 * List adapter that shows search results as product cells with picture, wishlist toggle, prices
 * and merchant. Row views are recycled through a SearchResultHolder in the view tag, and getView
 * rebinds every field each time, so nothing from a previous row survives. Row taps go to the
 * product selection listener by position, and toggle taps go to WishlistToggleClickListener with
 * the result.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.core.models.SearchResult;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	private final Context context;
	private final List<SearchResult> results;
	final ProductSelectionListener clickListener;
	final SearchResultListener wishlistListener;

	public SearchResultAdapter(Context context, List<SearchResult> results, ProductSelectionListener clickListener,
			SearchResultListener wishlistListener) {
		this.context = context;
		this.clickListener = clickListener;
		this.results = results;
		this.wishlistListener = wishlistListener;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int i) {
		return results.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position is the id, so an id refers to a different result once the list changes.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		SearchResultHolder holder;
		SearchResult result = results.get(i);
		// Any view that has a tag is taken to carry a SearchResultHolder.
		if (view == null || view.getTag() == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.cell_more_wishlist_product, viewGroup, false);
			holder = new SearchResultHolder();
			holder.image = (ImageView) view.findViewById(R.id.imgProduct);
			holder.wishlistToggle = (ToggleButton) view.findViewById(R.id.toggleBtnWishlist);
			holder.priceText = (TextView) view.findViewById(R.id.price);
			holder.retailPriceText = (TextView) view.findViewById(R.id.retailprice);
			holder.merchantText = (TextView) view.findViewById(R.id.company);
			view.setTag(holder);
		} else {
			holder = (SearchResultHolder) view.getTag();
		}
		// A null result clears the picture here and, below, the toggle and every text, returning
		// before the wishlist lookup.
		if (result != null) {
			ImageRequestBuilder.with(context).setName(result.getPicture().getUrl())
					.placeholderDrawable(PlaceholderDrawables.fromColors(result.getRepresentativeColors())).into(holder.image);
		} else
			holder.image.setImageBitmap(null);

		// Attached even for a null result, so a tap always reports the position.
		view.setOnClickListener(new PositionClickListener(this, i));
		if (result == null) {
			holder.wishlistToggle.setChecked(false);
			holder.wishlistToggle.setOnClickListener(null);
			holder.retailPriceText.setText("");
			holder.priceText.setText("");
			holder.merchantText.setText("");
			return view;
		}
		final SearchResult wishlistResult = results.get(i);
		// Checked state is read from WishlistStore by result id on every bind, so it follows
		// changes made elsewhere.
		holder.wishlistToggle.setChecked(WishlistStore.isInWishlist(wishlistResult.getId()));
		holder.wishlistToggle.setOnClickListener(new WishlistToggleClickListener(this, wishlistResult));

		// retailPriceText gets the sale price plus " / " only when the sale price is above zero,
		// else it is empty; priceText always gets the retail price plus " -".
		if (result.getSalePrice() > 0) {
			String sp = CurrencyFormatter.formatPrice(result.getCurrency(), result.getSalePrice());
			holder.retailPriceText.setText(sp + " / ");
		} else
			holder.retailPriceText.setText("");
		String p = CurrencyFormatter.formatPrice(result.getCurrency(), result.getRetailPrice());
		holder.priceText.setText(p + " -");
		holder.merchantText.setText(" " + result.getMerchant());
		return view;
	}

}
