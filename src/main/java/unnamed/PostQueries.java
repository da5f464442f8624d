/*
 * Loads featured posts from the in-memory post DAO, oldest first, and attaches each post's latest
 * comments.
 */
package unnamed;

import com.lorvira.core.Asap54;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.memoryCache.MemoryQueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * queries used to get post info from in memory cache
 * 
 */

public class PostQueries extends BasePostQueries {
	public static List<Post> getFeaturedPosts(){
		List<Post> result=null;
		try {
			MemoryQueryBuilder<Post, Integer> queryBuilder = DaoFactory.getInstance().getPostDAO().queryBuilder();
			queryBuilder.addCondition(new FeaturedPostCondition());
			queryBuilder.addOrderBy(new PostDateOrder());
			result = queryBuilder.query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// If the query failed, result is still null here, and loadCommentsForAll then returns
		// null.
		result = loadCommentsForAll(result);
		return result;
	}
	
	public static Post loadComments(Post post){
		// Posts without search data are returned unchanged, with no comments loaded.
		if (post==null || post.querySearch()==null || post.querySearch().getSearchData()==null){
			return post;
		}
		post.querySearch().getSearchData();
		try {
			// The comment count comes from the feed_comments_lines integer resource, so each post
			// gets at most that many of its newest comments, listed oldest first.
			post.setComments(CommentQueries.queryComments(post, Asap54.getAppContext().getResources().getInteger(IntegerResourceIds.feed_comments_lines)));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return post;
	}
	
	public static List<Post> loadCommentsForAll(List<Post> posts){
		if (posts!=null){
			for (Post post:posts){
				loadComments(post);
			}
		}
		return posts;
	}
}
