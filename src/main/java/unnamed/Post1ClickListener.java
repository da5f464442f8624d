/*
 * Click handler for one slot of a three-post row. It keeps the whole post array and an index, and
 * resolves the post only on click. It then logs an open-post event tagged "post-1" with that
 * post's id and passes the post id and user id to the discover listener.
 */
package unnamed;

import android.view.View;

import com.lorvira.core.orm.entities.Post;

import java.util.HashMap;
import java.util.Map;

final class Post1ClickListener implements View.OnClickListener
{
	final Post[] posts;
	final int i;
	final DiscoverListener listener;

	Post1ClickListener(Post[] posts, int i, DiscoverListener listener)
	{
		this.posts = posts;
		this.i = i;
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		Map<String, String> eventArgs = new HashMap<String, String>();
		eventArgs.put("postId", String.valueOf(posts[i].getId()));
		eventArgs.put("layoutType", "post-1");
		AnalyticsTracker.trackEvent(AnalyticsEvent.DiscoverOpenPost, eventArgs);

		listener.onPostSelected(posts[i].getId(), posts[i].getUserId());
	}
}
