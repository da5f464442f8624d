package com.lorvira.android.fragments.hashtag;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.Comparator;

class HashtagGridFragment$4$1
implements Comparator
{

	HashtagGridFragment$4$1(HashtagGridFragment$4 _pcls4)
	{
		outer = _pcls4;
	}

	/**
	 * Null on either side yields -1. Otherwise posts order by ascending internalId, for example 5
	 * versus 9 gives -4, so 5 comes first.
	 */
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

	final HashtagGridFragment$4 outer;
}
