/*
 * Holds three posts passed to the constructor as one discover item. There are no setters, and no
 * argument is checked, so any post may be null.
 */
package com.lorvira.core.models.discover;

import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IDiscoverModel;

/**
 * Three posts shown in one discover cell, always under discover id 5.
 */
public class DiscoverPost1 implements IDiscoverModel {
	private Post post1, post2, post3;

	public DiscoverPost1(Post post1, Post post2, Post post3) {
		this.post1 = post1;
		this.post2 = post2;
		this.post3 = post3;
	}

	public Post getPost1() {
		return post1;
	}

	public Post getPost2() {
		return post2;
	}

	public Post getPost3() {
		return post3;
	}

	@Override
	public int getDiscoverId() {
		// The same constant for every instance, whatever posts it holds.
		return 5;
	}
}
