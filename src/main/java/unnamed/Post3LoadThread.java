/*
 * Thread holding a post, its cell holder and the listeners, whose run calls
 * PostCellBinder.bindPost with them. Post3CellFactory starts one per bound cell after setting
 * holder.post, which bindPost compares to skip stale work.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

final class Post3LoadThread extends Thread
{
	final Context context;
	final BaseFragment fragment;
	final Post post;
	final DiscoverListener discoverListener;
	final ImageGridHolder holder;
	final BundleConsumer bundleConsumer;

	Post3LoadThread(Context context, BaseFragment fragment, Post post, DiscoverListener discoverListener,
			ImageGridHolder holder, BundleConsumer bundleConsumer)
	{
		super();
		this.context = context;
		this.fragment = fragment;
		this.post = post;
		this.discoverListener = discoverListener;
		this.holder = holder;
		this.bundleConsumer = bundleConsumer;
	}

	@Override
	public void run()
	{
		super.run();

		PostCellBinder.bindPost(context, fragment, post, discoverListener, holder, bundleConsumer);
	}
}
