/*
 * Builds or reuses the three-image row for a DiscoverPost1 item, then starts a background thread
 * that fills it. The view's tag carries an ImageGridHolder with the three image views, so a reused
 * row skips inflation and view lookup. The view goes back to the list at once, and
 * DiscoverPost1LoadThread later binds pictures and click listeners through PostCellBinder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvira.android.R;
import com.lorvira.core.models.discover.DiscoverPost1;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

public class DiscoverPost1CellFactory
{
	public static View createView(Context context, int viewType, View convertView, ViewGroup viewGroup,
			DiscoverPost1 item, BaseFragment fragment, CommentLoadCallback commentLoadCallback,
			PostActionListener listener, BundleConsumer bundleConsumer, List<ViewConsumer> viewConsumers,
			DiscoverListener discoverListener)
	{
		ImageGridHolder holder;

		// A new row is inflated when there is no view to recycle, when it has no tag, or when its
		// tag is not a FeedItemViewHolder; otherwise the tagged holder is reused.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof FeedItemViewHolder))
		{
			System.currentTimeMillis();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.cell_discover_post1, viewGroup, false);
			holder = new ImageGridHolder();
			holder.images = new ImageView[3];
			holder.images[0] = (ImageView) convertView.findViewById(R.id.image1);
			holder.images[1] = (ImageView) convertView.findViewById(R.id.image2);
			holder.images[2] = (ImageView) convertView.findViewById(R.id.image3);
			convertView.setTag(holder);
		} else
		{
			holder = (ImageGridHolder) convertView.getTag();
			// One white drawable is shared by every slot. Clearing the click listeners means the
			// previous item's picture and taps don't carry over while the new bind is pending.
			Drawable color = new ColorDrawable(Color.WHITE);
			for (int i = 0; holder.images != null && i < holder.images.length; i++)
			{
				holder.images[i].setImageDrawable(color);
				holder.images[i].setOnClickListener(null);
			}
		}
		new DiscoverPost1LoadThread(context, fragment, item, listener, holder, bundleConsumer, discoverListener).start();
		return convertView;
	}
}
