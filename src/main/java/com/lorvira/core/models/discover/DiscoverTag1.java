/*
 * Groups three tag models into one feed item whose discover id is always 0. The tags come from the
 * three-argument constructor or the setters.
 */
package com.lorvira.core.models.discover;

import com.lorvira.core.orm.genres.IDiscoverModel;

public class DiscoverTag1 implements IDiscoverModel{
	private DiscoverTagModel tag1,tag2,tag3;

	@Override
	public int getDiscoverId() {
		return 0;
	}

	
	/**
	 * Leaves all three tags null until the setters are called.
	 */
	public DiscoverTag1(){
		
	}
	
	public DiscoverTag1(DiscoverTagModel tag1,DiscoverTagModel tag2,DiscoverTagModel tag3){
		this.tag1 = tag1;
		this.tag2 = tag2;
		this.tag3 = tag3;
		
	}
	
	public DiscoverTagModel getTag1() {
		return tag1;
	}



	public void setTag1(DiscoverTagModel tag1) {
		this.tag1 = tag1;
	}



	public DiscoverTagModel getTag2() {
		return tag2;
	}



	public void setTag2(DiscoverTagModel tag2) {
		this.tag2 = tag2;
	}



	public DiscoverTagModel getTag3() {
		return tag3;
	}



	public void setTag3(DiscoverTagModel tag3) {
		this.tag3 = tag3;
	}



}
