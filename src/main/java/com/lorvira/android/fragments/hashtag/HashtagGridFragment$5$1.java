package com.lorvira.android.fragments.hashtag;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.Comparator;

/**
 * Null on either side yields -1. Otherwise posts order by ascending internalId, for example 12
 * versus 3 gives 9, so 3 comes first.
 */
class HashtagGridFragment$5$1
implements Comparator
{

	HashtagGridFragment$5$1(HashtagGridFragment$5 _pcls5)
	{
		outer = _pcls5;
	}

	public int compare(Object o1, Object o2)
	{
		return compareModels((IFeedModel)o1, (IFeedModel)o2);
	}

	public int compareModels(IFeedModel o1, IFeedModel o2)
	{
		if(o1 != null && o2 != null)
			return ((Post)o1).getInternalId() - ((Post)o2).getInternalId();
		else
			return -1;
	}

	final HashtagGridFragment$5 outer;
}
