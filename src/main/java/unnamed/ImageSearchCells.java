/*
 * Builds and rebinds grid cells for image-search results and runs each cell's wishlist toggle.
 * getImageSearchView inflates a cell or reuses a tagged one, then bindResult fills the picture,
 * prices, merchant, edit overlay and click handlers. A toggle tap goes to addToWishlist, or
 * through a yes/no dialog to discoverProduct. Both send a request through ProductActions, and
 * their callbacks resync the toggle from WishlistStore. The toggle's tag holds the id of the
 * result it currently shows, and every callback checks that tag so a recycled cell is never set
 * from an older result's reply.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.core.models.SearchResult;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.List;

public class ImageSearchCells {

    /**
     * Returns the view for an image search result.
     *
     * @param convertView view to reuse or null if a new view should be inflated
     */
    public synchronized View getImageSearchView(final Context context, final ResultClickListener listener, View convertView, ViewGroup parent, final SearchResult result, final int position) {
        ImageSearchViewHolder holder;
        // A null convertView means a fresh cell; otherwise its tag must hold the
        // ImageSearchViewHolder made here when it was first inflated, so only views from this
        // method may be passed back in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_imagesearch_results, parent, false);
            holder = ImageSearchCells.createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageSearchViewHolder) convertView.getTag();
        }

        // The boolean from bindResult is not used here; with a null result the views are left as
        // they were.
        bindResult(context, holder, listener, result, position);

        return convertView;
    }

    /**
     * @param context     current context to display the images in
     * @param holder      the result holder containing all necessary views
     * @param result      the result to be bound
     * @param listener    the listener to notify on click
     * @param position    the position of the result
     * @return <code>true</code> if the result was bound,
     * <br><code>false</code> otherwise
     */
    private boolean bindResult(final Context context, final ImageSearchViewHolder holder, final ResultClickListener listener, final SearchResult result, final int position) {
        if (result != null) {

            String title = "";
            List<String> colors = result.getRepresentativeColors();
            // Placeholder color while the picture loads: the first representative color parsed by
            // Color.parseColor, so "#FF0000" gives opaque red; with no list or an empty one it is
            // white.
            int color = (colors != null && colors.size() > 0) ? Color.parseColor(colors.get(0)) : Color.WHITE;

            if (result.getBrand() != null && !result.getBrand().equals("")) {
                title = result.getBrand() + " " + result.getName();
            }

            // update the image also
            if (holder.image.getTag(R.id.image1) == null || !((String) holder.image.getTag(R.id.image1)).equals(result.getPicture().getUrl())) {
                holder.image.setTag(R.id.image1, result.getPicture().getUrl());
                // Clearing the bitmap keeps a recycled cell from showing the previous result's
                // picture until the new one arrives.
                holder.image.setImageBitmap(null);
                // A final copy of the color for the anonymous Runnable below.
                final int finalColor = color;

                // The load is posted to the image view's queue, so it runs on the UI thread after
                // this bind returns.
                holder.image.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageRequestBuilder.with(context)
                                .setName(result.getPicture().getUrl())
                                .transform(TransformationFactory.getInstance().createRotateCrop())
                                .placeholderDrawable(new ColorDrawable(finalColor))
                                .into(holder.image);
                    }
                });
            }

            //and price
            if (result.getSalePrice() > 0) {
                // A positive sale price goes into the retailPrice view followed by " / ", and the
                // price view gets the retail price followed by " -". For example, a sale of 40 and
                // a retail of 60 give "<40> / " and "<60> -". A sale of 0 or less clears
                // retailPrice, so a recycled cell drops the old value.
                String salePrice = CurrencyFormatter.formatPrice(result.getCurrency(), result.getSalePrice());
                holder.retailPrice.setText(salePrice + " / ");
            } else {
                holder.retailPrice.setText("");
            }
            String price = CurrencyFormatter.formatPrice(result.getCurrency(), result.getRetailPrice());
            holder.price.setText(price + " -");

            holder.merchant.setText(" " + result.getMerchant());

            // Listeners are set again on every bind, so a recycled cell reports this result and
            // position and not the ones it showed before.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSearchResultClick(holder, result, position);
                }
            });

            // The tag records which result this toggle now shows; the wishlist callbacks compare
            // it to their own result id before touching the button.
            holder.wishlistToggle.setTag(result.getId());
            holder.wishlistToggle.setChecked(WishlistStore.isInWishlist(result.getId()));
            holder.wishlistToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ToggleButton flips its checked state before its click listeners run.
                    // Checked here therefore means the user just turned it on, and unchecked means
                    // they turned it off.
                    if (holder.wishlistToggle.isChecked()) {
                        addToWishlist(context, result, holder.wishlistToggle);
                    } else {
                        confirmRemoveFromWishlist(context, result, holder.wishlistToggle);
                    }
                }
            });

            // A selected result shows the overlay with its selection position as text. Otherwise
            // both views are GONE, which also hides them on a recycled cell.
            if (result.isSelected()) {
                holder.editOverlay.setVisibility(View.VISIBLE);
                holder.editNumber.setVisibility(View.VISIBLE);
                holder.editNumber.setText(String.valueOf(result.getSelectionPosition()));
            } else {
                holder.editOverlay.setVisibility(View.GONE);
                holder.editNumber.setVisibility(View.GONE);
            }

            return true;
        }
        return false;
    }

    /**
     * Looks up each child view once per inflated cell; the casts require the ids in
     * cell_imagesearch_results to have these view types.
     */
    private static ImageSearchViewHolder createViewHolder(View v) {
        ImageSearchViewHolder holder = new ImageSearchViewHolder();
        holder.image = (ImageView) v.findViewById(R.id.imgResult);
        holder.price = (TextView) v.findViewById(R.id.price);
        holder.retailPrice = (TextView) v.findViewById(R.id.retailprice);
        holder.merchant = (TextView) v.findViewById(R.id.company);
        holder.editOverlay = v.findViewById(R.id.asapEditOverlay);
        holder.editNumber = (ImmTextView) v.findViewById(R.id.txtEditNumber);
        holder.wishlistToggle = (ToggleButton) v.findViewById(R.id.toggleBtnWishlist);
        return holder;
    }

    /**
     * Sends an add request for result, setting the button's tag first so the callbacks can tell
     * whether the button still shows this result. On success the toggle takes its state from
     * WishlistStore. On a failed status or an error it shows a toast, unmarks the id in
     * WishlistStore, then resyncs the toggle from the store.
     */
    public final void addToWishlist(final Context context, final SearchResult result, final ToggleButton button) {
        button.setTag(result.getId());
        ProductActions.add(result, "product-imagesearch", new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object response, ApiEndpoint endpoint, boolean isCache) {
                if (button.getTag() != null && button.getTag().equals(result.getId())) {//check if the tag was updated
                    button.setChecked(WishlistStore.isInWishlist(result.getId()));
                }
            }

            @Override
            public boolean onFailCode(ApiEndpoint failedEndpoint, int statusCode) {
                showError(context, ApiErrorMapper.fromStatusCode(statusCode));
                WishlistStore.unmarkInWishlist(result.getId());
                if (button.getTag() != null && button.getTag().equals(result.getId())) {//check if the tag was updated
                    button.setChecked(WishlistStore.isInWishlist(result.getId()));
                }
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint failedEndpoint, ApiErrorType errorType) {
                showError(context, errorType);
                WishlistStore.unmarkInWishlist(result.getId());
                if (button.getTag() != null && button.getTag().equals(result.getId())) {//check if the tag was updated
                    button.setChecked(WishlistStore.isInWishlist(result.getId()));
                }
                return true;
            }
        }, context, ImageSearchCells.class.getSimpleName());
    }

    /**
     * Asks for confirmation before removal. Yes runs discoverProduct and closes the dialog, but
     * does nothing while result is null. No flips the toggle back, undoing the uncheck made by the
     * tap, and closes the dialog.
     */
    public final void confirmRemoveFromWishlist(final Context context, final SearchResult result, final ToggleButton button) {
        final YesNoDialog dialog = new YesNoDialog(context, R.string.delete_wishlist_product_title, R.string.delete_wishlist_product_body);
        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null) {
                    discoverProduct(context, result, button);
                    dialog.getDialog().dismiss();
                }
            }
        });
        dialog.setNoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setChecked(!button.isChecked());
                dialog.getDialog().dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Removal counterpart of addToWishlist, sent through ProductActions.discover with the same tag
     * check. On a failed status or an error, the id is marked in WishlistStore again before the
     * toggle is resynced.
     */
    static void discoverProduct(final Context context, final SearchResult result, final ToggleButton button) {
        button.setTag(result.getId());
        ProductActions.discover(result, "product-discover", new SimpleCallback<Object>() {
            @Override
            public void onSuccess(Object response, ApiEndpoint endpoint, boolean isCache) {
                if (button.getTag() != null && button.getTag().equals(result.getId())) {//check if the tag was updated
                    button.setChecked(WishlistStore.isInWishlist(result.getId()));
                }
            }

            @Override
            public boolean onFailCode(ApiEndpoint failedEndpoint, int statusCode) {
                showError(context, ApiErrorMapper.fromStatusCode(statusCode));
                WishlistStore.markInWishlist(result.getId());
                if (button.getTag() != null && button.getTag().equals(result.getId())) {//check if the tag was updated
                    button.setChecked(WishlistStore.isInWishlist(result.getId()));
                }
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint failedEndpoint, ApiErrorType errorType) {
                showError(context, errorType);
                WishlistStore.markInWishlist(result.getId());
                if (button.getTag() != null && button.getTag().equals(result.getId())) {//check if the tag was updated
                    button.setChecked(WishlistStore.isInWishlist(result.getId()));
                }
                return true;
            }
        }, context, ImageSearchCells.class.getSimpleName());
    }

    /**
     * Maps an error type to one toast: a no-connection message, the sold-out wishlist message for
     * NOT_FOUND, and a generic message for every other type.
     */
    static void showError(Context context, ApiErrorType type) {
        switch (type) {
            case NO_CONNECTION:
                showToast(context, context.getString(R.string.error_no_connection));
                break;
            case NOT_FOUND:
                showToast(context, context.getString(R.string.wishlist_add_error_sold_out));
                break;
            default:
                showToast(context, context.getString(R.string.error_unknown));
                break;
        }
    }

    private static void showToast(Context context, String text) {
        ToastMessage.makeToast(context, text).show();
    }
}
