/*
 * Fills grid-cell image views from posts' search data, called on the load threads the cell
 * factories start. bindPost fills a four-image cell: the post's own search picture goes in slot 0,
 * and up to three result pictures go in slots 1 to 3. bindDiscoverPost fills a three-image row
 * with one post per slot. Each placeholder uses the first representative color of a result, else
 * white. Both public methods are static synchronized, so binds from different threads never
 * overlap, and solid colors are posted to the main looper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import com.lorvira.core.models.SearchData;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.models.discover.DiscoverPost1;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.List;

public class PostCellBinder
{
	public static synchronized void bindPost(final Context context, final BaseFragment fragment, final Post post,
			final DiscoverListener discoverListener, final ImageGridHolder holder, final BundleConsumer bundleConsumer)
	{
		// A recycled holder that was bound to another post meanwhile is left to that post's bind.
		if (holder.post != post)
			return;
		// With no search nothing is bound and no listener is set; with a search but no search data
		// only the cover listener is set.
		if (post.querySearch() != null)
		{
			SearchData searchData = post.querySearch().getSearchData();
			if (searchData != null)
			{
				// Reads results 0 to 2, stopping early when there are fewer
				// results.
				for (int i = 0; i < 3 && i < searchData.getResults().size(); i++)
				{
					SearchResult result = searchData.getResults().get(i);
					final int hashCode;
					List<String> representativeColors = result.getRepresentativeColors();
					if (representativeColors != null && representativeColors.size() > 0)
					{
						// Color.parseColor takes strings such as "#RRGGBB" and throws
						// IllegalArgumentException on text it can't parse; the int becomes the
						// placeholder color.
						hashCode = Color.parseColor(representativeColors.get(0));
					} else
						hashCode = Color.WHITE;
					// The cover is bound once, with the first result's color as its placeholder;
					// with zero results it gets neither color nor picture.
					if (i == 0)
					{
						PostCellBinder.bindFirstImage(context, fragment, post, holder, hashCode);
					}
					// Result i goes to slot i + 1, so results 0..2 fill slots 1..3; e.g. two
					// results leave slot 3 untouched. Loading is skipped once the fragment has no
					// activity, but the listener below is still attached.
					if (fragment.getActivity() != null)
					{
						ImageRequestBuilder.with(holder.images[i + 1].getContext()).setName(result.getPicture().getUrl())
								.transform(TransformationFactory.getInstance().createRotateCrop())
								.placeholderDrawable(new ColorDrawable(hashCode)).into(holder.images[i + 1]);
					}
					holder.images[i + 1].setOnClickListener(new PostClickListener(post, discoverListener));
				}
			}
			// Set whenever the post has a search, even when no result was read.
			holder.images[0].setOnClickListener(new CoverClickListener(post, discoverListener));
		}

	}

	public static synchronized void bindDiscoverPost(final Context context, final BaseFragment fragment,
			final DiscoverPost1 discoverPost, final PostActionListener listener, final ImageGridHolder holder,
			final BundleConsumer bundleConsumer, final DiscoverListener discoverListener)
	{
		// If any of the three posts lacks a search, the row is left as the factory reset it, with
		// no listeners.
		if (discoverPost.getPost1().querySearch() == null || discoverPost.getPost2().querySearch() == null
				|| discoverPost.getPost3().querySearch() == null)
			return;

		Post[] posts = { discoverPost.getPost1(), discoverPost.getPost2(), discoverPost.getPost3() };

		for (int i = 0; i < 3; i++)
		{
			// A post without search data gets no picture, but its slot still gets a click listener
			// below.
			if (posts[i] != null && posts[i].querySearch().getSearchData() != null)
			{
				// Each post supplies its own first result.
				SearchResult result = posts[i].querySearch().getSearchData().getResults().get(0);
				List<String> colors = result.getRepresentativeColors();
				final int hashCode;
				if (colors != null && colors.size() > 0)
				{
					hashCode = Color.parseColor(colors.get(0));
				} else
					hashCode = Color.WHITE;
				// Slot i shows post i's own search picture, with the first result's color as
				// placeholder.
				bindImage(context, fragment, posts[i], holder, hashCode, i);
			}
			holder.images[i].setOnClickListener(new Post1ClickListener(posts, i, discoverListener));
		}
	}

	/**
	 * Posts the solid color to the main thread, then requests the post's search picture into slot
	 * 0 with the same color as placeholder. It returns without work if the holder, its array or
	 * slot 0 is null.
	 */
	private static void bindFirstImage(Context context, BaseFragment fragment, Post post, ImageGridHolder holder,
			int hashCode)
	{
		if (holder == null || holder.images == null || holder.images[0] == null)
			return;
		new Handler(context.getMainLooper()).post(new HolderColorRunnable(holder, hashCode));

		if (post != null && post.querySearch() != null)
			ImageRequestBuilder.with(holder.images[0].getContext())
					.setName(post.querySearch().getPicture())
					.transform(TransformationFactory.getInstance().createRotateCrop())
					.placeholderDrawable(new ColorDrawable(hashCode))
					.into(holder.images[0]);
	}

	/**
	 * Same steps as bindFirstImage but for slot i, without the null checks on the holder.
	 */
	private static void bindImage(Context context, BaseFragment fragment, Post post, ImageGridHolder holder,
			int hashCode, int i)
	{

		new Handler(context.getMainLooper()).post(new IndexColorRunnable(holder, i, hashCode));
		if (post != null && post.querySearch() != null)
			ImageRequestBuilder.with(holder.images[i].getContext())
					.setName(post.querySearch().getPicture())
					.transform(TransformationFactory.getInstance().createRotateCrop())
					.placeholderDrawable(new ColorDrawable(hashCode))
					.into(holder.images[i]);
	}
}
