/*
 * Runnable posted to the main looper that paints the holder's first image with a solid
 * ColorDrawable of the given color int.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;

final class HolderColorRunnable implements Runnable
{
	final ImageGridHolder holder;
	final int hashCode;

	HolderColorRunnable(ImageGridHolder holder, int hashCode)
	{
		this.holder = holder;
		this.hashCode = hashCode;
	}

	@Override
	public void run()
	{
		holder.images[0].setImageDrawable(new ColorDrawable(hashCode));
	}
}
