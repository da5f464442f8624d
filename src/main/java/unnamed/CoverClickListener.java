/*
 * Click handler for the cover image of a post-3 cell. It logs an open-post analytics event tagged
 * with the post id and the "post-3" layout, then passes the post id and the post's user id to the
 * discover listener.
 */
package unnamed;

import android.view.View;

import com.lorvira.core.orm.entities.Post;

import java.util.HashMap;
import java.util.Map;

final class CoverClickListener implements View.OnClickListener
{
	final Post post;
	final DiscoverListener listener;

	CoverClickListener(Post post, DiscoverListener listener)
	{
		this.post = post;
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		Map<String, String> eventArgs = new HashMap<String, String>();
		eventArgs.put("postId", String.valueOf(post.getId()));
		eventArgs.put("layoutType", "post-3");
		AnalyticsTracker.trackEvent(AnalyticsEvent.DiscoverOpenPost, eventArgs);
		listener.onPostSelected(post.getId(), post.getUserId());
	}
}
