package unnamed;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.PostLike;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;
import com.lorvira.core.orm.memoryCache.MemoryCondition;
import com.lorvira.core.orm.memoryCache.MemoryQueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The posts kept in the local store (the in-memory post cache and its table), with their comments
 * and likes.
 */
public class BasePostQueries {

	public static Post getPostById(int postId) throws SQLException {
		return DaoFactory.getInstance().getPostDAO().queryForId(postId);
	}

	public static void update(Post post) throws SQLException {
		DaoFactory.getInstance().getPostDAO().update(post);
	}

	/**
	 * Stores the posts with their comments and likes. Featured posts are flagged as such; a post
	 * already stored as part of the feed stays in it.
	 */
	public static void storePosts(List<Post> posts, boolean refresh, boolean featured, boolean notifyFeed, boolean saveToDb) {
		if (posts == null) {
			return;
		}
		try {
			for (Post post : posts) {
				if (post == null) {
					continue;
				}
				Post stored = getPostById(post.getId());
				if (stored != null && stored.isMasterFeed()) {
					post.setMasterFeed(true);
				}
				if (featured) {
					post.setFeaturePost(true);
				}
				DaoFactory.getInstance().getPostDAO().createOrUpdate(post);
				if (post.getComments() != null) {
					for (Comment comment : post.getComments()) {
						DaoFactory.getInstance().getCommentDAO().createOrUpdate(comment);
					}
				}
				if (post.getLikes() != null) {
					for (User user : post.getLikes()) {
						if (user != null) {
							DaoFactory.getInstance().getPostLikesDAO().createOrUpdate(newLike(post, user.getId()));
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored posts of the user's feed, with their latest comments.
	 */
	public static List<Post> loadPosts() {
		List<Post> posts = new ArrayList<>();
		try {
			MemoryQueryBuilder<Post, Integer> queryBuilder = DaoFactory.getInstance().getPostDAO().queryBuilder();
			queryBuilder.addCondition(new MemoryCondition<Post>() {
				@Override
				public boolean compare(Post post, boolean lastResult) {
					return post != null && post.isMasterFeed();
				}
			});
			posts = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return PostQueries.loadCommentsForAll(posts);
	}

	/**
	 * Featured posts that are not in the feed leave the store; the others lose the flag.
	 */
	public static void clearFeaturedPosts() {
		try {
			for (Post post : DaoFactory.getInstance().getPostDAO().queryForAll()) {
				if (post.isFeaturePost()) {
					if (post.isMasterFeed()) {
						post.setFeaturePost(false);
						update(post);
					} else {
						DaoFactory.getInstance().getPostDAO().delete(post);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the posts into the list: one already there (same id) is refreshed, a new one is added.
	 * Returns true when a post was added (the callers negate it into "the end is reached").
	 */
	public static boolean mergePosts(List<IFeedModel> feed, List<Post> posts) {
		boolean added = false;
		if (posts == null) {
			return added;
		}
		for (Post post : posts) {
			if (post == null) {
				continue;
			}
			Post found = null;
			for (IFeedModel model : feed) {
				if (model instanceof Post && ((Post) model).getId() == post.getId()) {
					found = (Post) model;
					break;
				}
			}
			if (found != null) {
				found.refresh(post);
			} else {
				feed.add(post);
				added = true;
			}
		}
		return added;
	}

	public static void like(Post post) throws SQLException {
		DaoFactory.getInstance().getPostLikesDAO().createOrUpdate(newLike(post, currentUserId()));
		post.setNumberLikes(post.getNumberLikes() + 1);
		post.setLikes(null);
		update(post);
	}

	public static void unlike(Post post) throws SQLException {
		DaoFactory.getInstance().getPostLikesDAO().deleteById(newLike(post, currentUserId()).getId());
		post.setNumberLikes(Math.max(0, post.getNumberLikes() - 1));
		post.setLikes(null);
		update(post);
	}

	private static PostLike newLike(Post post, int userId) {
		PostLike like = new PostLike();
		like.setPostId(post.getId());
		like.setUserId(userId);
		return like;
	}

	private static int currentUserId() {
		return Asap54.getCurrentUser() != null ? Asap54.getCurrentUser().getId() : 0;
	}
}
