/*
 * Matches comments whose post id equals the id of the post given at construction. A null comment
 * never matches and useCompareField is ignored, but the post must be non-null.
 */
package unnamed;

import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.memoryCache.MemoryCondition;

final class PostCommentCondition implements MemoryCondition{
	final Post post;
	
	PostCommentCondition(Post post){
		this.post=post;
	}

	@Override
	public boolean compare(Object obj, boolean useCompareField) {
		Comment comment=(Comment)obj;
		return matchesPost(comment, useCompareField);
	}
	
	public boolean matchesPost(Comment comment, boolean useCompareField){
		return comment!=null && comment.getPostId()==this.post.getId();
	}

}
