/*
 * Clears local tables through the DaoFactory DAOs. purgeAll empties the account and profile tables
 * and then calls removeFeedPosts with b true, which empties the user, comment, post-likes, search
 * and post tables. With b false, removeFeedPosts deletes nothing and instead adds posts to the
 * remove list of updateFeed.
 */
package unnamed;

import com.lorvira.core.models.RemoveFeedData;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Post;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabasePurger {
	
	public static void purgeAll() throws SQLException {
		
		DaoFactory.getInstance().getAccountDAO().purge();
		DaoFactory.getInstance().getProfileDAO().purge();
		// Null is passed here only because b is true, so updateFeed is never read.
		removeFeedPosts(null, true, false);

	}
	
	public static void removeFeedPosts(final RemoveFeedData updateFeed,
			boolean b, boolean c) throws SQLException {
		
		
		if (b) {
			DaoFactory.getInstance().getUserDAO().purge();
			DaoFactory.getInstance().getCommentDAO().purge();
			DaoFactory.getInstance().getPostLikesDAO().purge();
			DaoFactory.getInstance().getSearchDAO().purge();
			DaoFactory.getInstance().getPostDAO().purge();
		} else {

			List<Post> lPosts = DaoFactory.getInstance().getPostDAO().queryForAll();
			
			// c true queues the featured posts and c false queues the rest. By this point
			// extractFeaturePosts has already taken the featured entries out of lPosts.
			List<Post> lFavs = extractFeaturePosts(lPosts);
			if (c) {
			for (Post p : lFavs) {
				if(p.isFeaturePost())
				updateFeed.getRemovePosts().add(p);
			}
			}
			else {
            for (Post p : lPosts) {
				
				if(!p.isFeaturePost())
				updateFeed.getRemovePosts().add(p);
			}
			}
		}
		
	}
	private static List<Post> extractFeaturePosts(
			List<Post> lPosts) {
		
		List<Post> lFavsPosts = new ArrayList<Post>();

		for (Post post : lPosts) {

			if (post.isFeaturePost()) {
				lFavsPosts.add(post);

			}

		}
		// Changes the caller's list: each copied post is removed, matched by equals.
		lPosts.removeAll(lFavsPosts);
		return lFavsPosts;
	}
}
