/*
 * Matches comments that belong to the given post id and are marked failed. A null comment never
 * matches, and useCompareField is ignored.
 */
package unnamed;

import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.memoryCache.MemoryCondition;

final class FailedCommentCondition implements MemoryCondition{
	final int postId;
	
	FailedCommentCondition(int postId){
		this.postId=postId;
	}

	@Override
	public boolean compare(Object obj, boolean useCompareField) {
		Comment comment=(Comment)obj;
		return isFailedForPost(comment, useCompareField);
	}
	
	public boolean isFailedForPost(Comment comment, boolean useCompareField){
		return comment!=null && comment.getPostId()==this.postId && comment.isFail();
	}

}
