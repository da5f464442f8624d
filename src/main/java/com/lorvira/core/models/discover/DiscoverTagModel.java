/*
 * Holds one tag with an id, a name, an occurrence count and a picture URL, built from JSON by
 * load.
 */
package com.lorvira.core.models.discover;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

public class DiscoverTagModel implements Serializable {
	private int id;
	private String name;
	private int occurrences;
	private String pictureUrl;
	
	public static DiscoverTagModel load(JsonNode node) {
		DiscoverTagModel model = null;
		
		// A null node returns null without creating a model.
		if(node!=null) {
			model = new DiscoverTagModel();
			
			// Missing numbers fall back to 0 and missing strings to empty strings, unlike
			// SearchResult, which uses null for strings.
			model.setId(JsonHelper.getInt(node, "id", 0));
			model.setName(JsonHelper.getString(node, "name",""));
			model.setOccurrences(JsonHelper.getInt(node, "occurrences", 0));
			// The URL is read from the JSON key "picture", not "pictureUrl".
			model.setPictureUrl(JsonHelper.getString(node, "picture", ""));
		}
		
		return model;
		
		
	}
	
	/**
	 * 
	 * @return id
	 */
	public int getId() {
		return id;
	}
	/**
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}
	/**
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 
	 * @return occurances
	 */
	public int getOccurances() {
		return occurrences;
	}
	/**
	 * 
	 * @param occurrences
	 */
	public void setOccurrences(int occurrences) {
		this.occurrences = occurrences;
	}
	/**
	 * 
	 * @return picture url
	 */
	public String getPictureUrl() {
		return pictureUrl;
	}
	/**
	 * 
	 * @param pictureUrl
	 */
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	
	

}
