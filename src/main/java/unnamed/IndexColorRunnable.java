/*
 * Runnable posted to the main looper that paints the image view at index i with a solid
 * ColorDrawable of the given color int.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

final class IndexColorRunnable implements Runnable
{
	final ImageGridHolder holder;
	final int i;
	final int hashCode;

	IndexColorRunnable(ImageGridHolder holder, int i, int hashCode)
	{
		this.holder = holder;
		this.i = i;
		this.hashCode = hashCode;
	}

	@Override
	public void run()
	{
		holder.images[i].setImageDrawable(new ColorDrawable(hashCode));
	}
}
