/*
 * One-shot thread that carries a DiscoverPost1, its row holder and the listeners off the caller's
 * thread, then runs PostCellBinder.bindDiscoverPost on them. All fields are set once in the
 * constructor and are only read in run.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.models.discover.DiscoverPost1;
import com.zalrevo.commons.ui.fragments.BaseFragment;

final class DiscoverPost1LoadThread extends Thread
{
	final Context context;
	final BaseFragment fragment;
	final DiscoverPost1 post;
	final PostActionListener postActionListener;
	final ImageGridHolder holder;
	final BundleConsumer bundleConsumer;
	final DiscoverListener discoverListener;

	DiscoverPost1LoadThread(Context context, BaseFragment fragment, DiscoverPost1 post, PostActionListener listener,
			ImageGridHolder holder, BundleConsumer bundleConsumer, DiscoverListener discoverListener)
	{
		super();
		this.context = context;
		this.fragment = fragment;
		this.post = post;
		this.postActionListener = listener;
		this.holder = holder;
		this.bundleConsumer = bundleConsumer;
		this.discoverListener = discoverListener;
	}

	@Override
	public void run()
	{
		super.run();

		// bindDiscoverPost is static synchronized, so binds from several of these threads run one
		// at a time.
		PostCellBinder.bindDiscoverPost(context, fragment, post, postActionListener, holder, bundleConsumer, discoverListener);
	}
}
