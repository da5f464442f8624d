/*
 * Orders comments newest first by comparing the second date to the first, and a pair counts as
 * equal if either date is null.
 */
package unnamed;

import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.memoryCache.MemoryOrderBy;

final class CommentDateOrder implements MemoryOrderBy {

	@Override
	public int compare(Object o1, Object o2) {
		Comment p1=(Comment)o1;
		Comment p2=(Comment)o2;
		return compareDates(p1, p2);
	}
	
	public int compareDates(Comment p1, Comment p2){
		if (p1.getDate()==null || p2.getDate()==null){
			return 0;
		}
		return p2.getDate().compareTo(p1.getDate());
	}

}
