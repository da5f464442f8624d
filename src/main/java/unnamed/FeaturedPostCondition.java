/*
 * Matches featured posts only when the query passes useCompareField as true, and with false no
 * post matches.
 */
package unnamed;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.memoryCache.MemoryCondition;

final class FeaturedPostCondition implements MemoryCondition{

	@Override
	public boolean compare(Object obj, boolean useCompareField) {
		Post post=(Post)obj;
		return isFeatured(post, useCompareField);
	}
	
	public boolean isFeatured(Post post, boolean useCompareField){
		return useCompareField && post.isFeaturePost();
	}

}
