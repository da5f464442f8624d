/*
 * Reads a post's comments from the in-memory comment DAO and returns them oldest first, and finds
 * a post's failed comment.
 */
package unnamed;

import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.memoryCache.MemoryQueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * queries used to get/access comment info from in memory cache
 * 
 */

public class CommentQueries {
	public static List<Comment> queryComments(Post post, long limit) throws SQLException{
		MemoryQueryBuilder<Comment, Long> queryBuilder=DaoFactory.getInstance().getCommentDAO().queryBuilder();
		queryBuilder.addCondition(new PostCommentCondition(post));
		queryBuilder.addOrderBy(new CommentDateOrder());
		// A limit of -1 means all comments. Any other limit keeps only that many of the newest
		// comments, because the order is newest first.
		if (limit!=-1){
			queryBuilder.limit(limit);
		}
		List<Comment> result= queryBuilder.query();
		// For example, comments dated 1 to 5 with limit 3 come back as 5,4,3 and are reversed in
		// place to 3,4,5.
		Collections.reverse(result);//comments are query desc so we need to reverse their order
		return result;
	}
	
	public static List<Comment> getAllComments(Post post) throws SQLException{
		return queryComments(post, -1);
	}
	
	public static Comment findFailedComment(int postId) throws SQLException{
		MemoryQueryBuilder<Comment, Long> queryBuilder=DaoFactory.getInstance().getCommentDAO().queryBuilder();
		queryBuilder.addCondition(new FailedCommentCondition(postId));
		// No order is set, so which failed comment comes first is left to the query builder, and
		// null is returned when none matches.
		queryBuilder.limit(1L);
		List<Comment> result= queryBuilder.query();
		if (result!=null && result.size()>0){
			return result.get(0);
		}else{
			return null;
		}
	}
}
