package com.lorvira.core.models.discover;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

public class DiscoverLayoutModel implements Serializable{
	private String title;
	private DiscoverLayoutType type;
	/**
	 * 
	 * @return type
	 */
	public DiscoverLayoutType getType() {
		return type;
	}
	/**
	 * 
	 * @param type
	 */
	public void setType(DiscoverLayoutType type) {
		this.type = type;
	}
	/**
	 * 
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	/**
	 * A null node gives null.
	 */
	public static DiscoverLayoutModel load(JsonNode node) {
		DiscoverLayoutModel  model = null;
		
		if(node!=null) {
			model = new DiscoverLayoutModel();
			
			model.setTitle(JsonHelper.getString(node, "title", null));
			
			
			// The known type strings map to layout types, and any other string maps to NONE.
			// A missing "type" reads as an empty string and maps to NONE.
			String type = JsonHelper.getString(node, "type", "");
			
			if(type.equals("post-3")) {
				model.setType(DiscoverLayoutType.POST3);
			}
			else if(type.equals("post-1")) {
				model.setType(DiscoverLayoutType.POST1);
			}else if(type.equals("user-1")) {
				model.setType(DiscoverLayoutType.USER1);
			}else if(type.equals("product-1")) {
				model.setType(DiscoverLayoutType.PRODUCT1);
			}
			else if(type.equals("tag-1")) {
				model.setType(DiscoverLayoutType.TAG1);
			}
			else {
				model.setType(DiscoverLayoutType.NONE);
			}
			
			
			
		}
		
		return model;
		
		
	}
	
	/**
	 * The names drop the hyphen of the JSON value, e.g. "post-3" becomes POST3.
	 */
	public enum DiscoverLayoutType {
		POST1,POST3,USER1,PRODUCT1,TAG1,NONE;
	}
	

}
