/*
 * Builds or reuses the four-image cell for one post and starts a background thread that binds its
 * pictures. The ImageGridHolder in the view's tag keeps the image views and the post the cell
 * should show. PostCellBinder.bindPost checks that post before binding, so a recycled cell ends up
 * with its latest item only. A post with id -1 gets a loading row instead of a bound cell.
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
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

public class Post3CellFactory
{

	public static View createView(Context context, int viewType, View convertView, ViewGroup viewGroup, Post item,
			BaseFragment fragment, CommentLoadCallback commentLoadCallback,
			DiscoverListener discoverListener, BundleConsumer bundleConsumer, List<ViewConsumer> viewConsumers,
			int size)
	{
		ImageGridHolder holder;

		// Inflation happens when there is no view, no tag, or a tag that is not a
		// FeedItemViewHolder; otherwise the tagged holder is reused.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof FeedItemViewHolder))
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.cell_discover_post3, viewGroup, false);
			holder = new ImageGridHolder();
			holder.images = new ImageView[4];
			holder.images[0] = (ImageView) convertView.findViewById(R.id.image1);
			holder.images[1] = (ImageView) convertView.findViewById(R.id.image2);
			holder.images[2] = (ImageView) convertView.findViewById(R.id.image3);
			holder.images[3] = (ImageView) convertView.findViewById(R.id.image4);
			convertView.setTag(holder);
		} else
		{
			holder = (ImageGridHolder) convertView.getTag();
			Drawable color = new ColorDrawable(Color.WHITE);
			// Each slot is blanked to white and its listener cleared, so the earlier post's
			// picture and taps don't show while the new bind runs.
			for (int i = 0; holder.images != null && i < holder.images.length; i++)
			{
				holder.images[i].setImageDrawable(color);
				holder.images[i].setOnClickListener(null);
			}
		}
		// This is set before the thread starts because bindPost returns early when holder.post
		// differs from its post; an older pending thread on the same holder therefore does
		// nothing.
		holder.post = item;
		// An id of -1 returns a freshly inflated loading row and starts no thread. The grid holder
		// still records the item, but it stays tagged to the old view, not the returned one.
		if (item.getId() == -1)
			convertView = createLoadingView(context, viewGroup);
		else
			new Post3LoadThread(context, fragment, item, discoverListener, holder, bundleConsumer).start();
		return convertView;
	}

	private static View createLoadingView(final Context context, ViewGroup viewGroup)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.cell_loading, viewGroup, false);
	}
}
