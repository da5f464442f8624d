/*
 * Pairs two search results with their list positions as one feed item, along with two edit
 * counters and an edit flag that callers set. Index 0 holds the first result and position and
 * index 1 the second. getResult and getPosition take that index, and any index outside 0–1 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.lorvira.core.models.discover;

import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.genres.IDiscoverModel;

public class DiscoverProduct1 implements IDiscoverModel {
	private int result1Edit = 0, result2Edit = 0;
	/**
	 * Public and also exposed through isEditResults and setEditResults, so both routes change the
	 * same flag.
	 */
	public boolean editResults = false; 
	private SearchResult[] results;
	private int[] position;
	

	public DiscoverProduct1(int position1, SearchResult result1, int position2, SearchResult result2){
		results = new SearchResult[2];
		position = new int[2];
		
		results[0] = result1;
		results[1] = result2;
		
		position[0] = position1;
		position[1] = position2;
	}
	
	public SearchResult getResult(int position){
		return results[position];
	}
	
	public int getPosition(int position){
		return this.position[position];
	}
	
	public int getResult1Edit() {
		return result1Edit;
	}

	public void setResult1Edit(int result1Edit) {
		this.result1Edit = result1Edit;
	}

	public int getResult2Edit() {
		return result2Edit;
	}

	public void setResult2Edit(int result2Edit) {
		this.result2Edit = result2Edit;
	}

	public boolean isEditResults() {
		return editResults;
	}

	public void setEditResults(boolean editResults) {
		this.editResults = editResults;
	}
	@Override
	public int getDiscoverId() {
		// Fixed at 3, unlike SearchResult, which derives its value from its id.
		return 3;
	}
}
