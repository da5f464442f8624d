/*
 * Orders posts oldest first by date, the reverse of the comment order, and a null date on either
 * post makes the pair equal.
 */
package unnamed;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.memoryCache.MemoryOrderBy;

final class PostDateOrder implements MemoryOrderBy {

	@Override
	public int compare(Object o1, Object o2) {
		Post p1=(Post)o1;
		Post p2=(Post)o2;
		return compareDates(p1, p2);
	}
	
	public int compareDates(Post p1, Post p2){
		if (p1.getDate()==null || p2.getDate()==null){
			return 0;
		}
		return p1.getDate().compareTo(p2.getDate());
	}

}
