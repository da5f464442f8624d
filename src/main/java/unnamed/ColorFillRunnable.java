/*
 * Paints the first product image with a flat color before its picture arrives; bindSearchColor
 * posts it to the main looper.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

final class ColorFillRunnable implements Runnable {

    final FeedItemViewHolder holder;
    final int color;

    ColorFillRunnable(FeedItemViewHolder holder, int color) {
        this.holder = holder;
        this.color = color;
    }

    @Override
    public void run() {
        holder.productImages[0].setImageDrawable(new ColorDrawable(color));
    }
}
