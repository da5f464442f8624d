/*
 * A feed item with no data whose discover id is always -2.
 */
package com.lorvira.core.models.discover;

import com.lorvira.core.orm.genres.IDiscoverModel;

public class LoadingView implements IDiscoverModel {

	@Override
	public int getDiscoverId() {
		return -2;
	}
}
