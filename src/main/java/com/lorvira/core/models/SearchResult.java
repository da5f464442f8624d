/*
 * Holds one product from a search and builds it from a JSON object. load copies the string, float
 * and boolean fields through JsonHelper with per-field fallbacks, copies the category and
 * representativeColors arrays into new lists, and sets the wished flag by asking WishlistStore
 * about the id it just read. The object also carries list state that load never touches: a
 * selection position starting at 0 and a selected flag flipped by toogleSelection. getDiscoverId
 * turns the part of the id before the first hyphen into a number.
 */
package com.lorvira.core.models;

import com.lorvira.core.orm.genres.IDiscoverModel;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonHelper;
import unnamed.WishlistStore;

public class SearchResult implements IDiscoverModel,Serializable{
	/**
	 * getDiscoverId parses the text before the first '-' of this value as an integer, so that
	 * prefix must be digits whenever that method is called.
	 */
	private String id;
	private String type;
	private String name;
	private List<String> category;
	private String brand;
	private String description;
	private List<String> representativeColors;
	private String provider;
	private String merchant;
	private String merchantId;
	private Picture picture;
	private String productUrl;
	/**
	 * load stores -1 here when JsonHelper falls back. salePrice and score get the same -1
	 * fallback.
	 */
	private float retailPrice;
	private float salePrice;
	private String currency;
	private boolean isRecommended;
	/**
	 * Not read from JSON: load derives it from WishlistStore using the id.
	 */
	private boolean wished;
	private float score;
	/**
	 * Starts at 0 and changes only through setSelectionPosition. load leaves it at 0.
	 */
	private int selectionPos = 0;
	/**
	 * Starts false and is changed only by toogleSelection.
	 */
	private boolean selection;
	/**
	 * 
	 * @return id
	 */
	public String getId() {
		return id;
	}
	/**
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 
	 * @return type
	 */
	public String getType() {
		return type;
	}
	/**
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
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
	 * @return category
	 */
	public List<String> getCategory() {
		return category;
	}
	/**
	 * 
	 * @param category
	 */
	public void setCategory(List<String> category) {
		this.category = category;
	}
	/**
	 * 
	 * @return brand
	 */
	public String getBrand() {
		return brand;
	}
	/**
	 * 
	 * @param brand
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}
	/**
	 * 
	 * @return description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * 
	 * @return representative colors
	 */
	public List<String> getRepresentativeColors() {
		return representativeColors;
	}
	/**
	 * 
	 * @param representativeColors
	 */
	public void setRepresentativeColors(List<String> representativeColors) {
		this.representativeColors = representativeColors;
	}
	/**
	 * 
	 * @return provider
	 */
	public String getProvider() {
		return provider;
	}
	/**
	 * 
	 * @param provider
	 */
	public void setProvider(String provider) {
		this.provider = provider;
	}
	/**
	 * 
	 * @return merchant
	 */
	public String getMerchant() {
		return merchant;
	}
	/**
	 * 
	 * @param merchant
	 */
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}
	/**
	 * 
	 * @return picture
	 */
	public Picture getPicture() {
		return picture;
	}
	/**
	 * 
	 * @param picture
	 */
	public void setPicture(Picture picture) {
		this.picture = picture;
	}
	/**
	 * 
	 * @return product url
	 */
	public String getProductUrl() {
		return productUrl;
	}
	/**
	 * 
	 * @param productUrl
	 */
	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
	/**
	 * 
	 * @return retail price
	 */
	public float getRetailPrice() {
		return retailPrice;
	}
	/**
	 * 
	 * @param retailPrice
	 */
	public void setRetailPrice(float retailPrice) {
		this.retailPrice = retailPrice;
	}
	/**
	 * 
	 * @return currency
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * 
	 * @param currency
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * 
	 * @return recommended
	 */
	public boolean isRecommended() {
		return isRecommended;
	}
	/**
	 * 
	 * @param isRecommended
	 */
	public void setRecommended(boolean isRecommended) {
		this.isRecommended = isRecommended;
	}
	/**
	 * 
	 * @return score
	 */
	public float getScore() {
		return score;
	}
	/**
	 * 
	 * @param score
	 */
	public void setScore(float score) {
		this.score = score;
	}
	
	/**
	 * 
	 * @return sale price
	 */
	public float getSalePrice() {
		return salePrice;
	}
	/**
	 * 
	 * @param salePrice
	 */
	public void setSalePrice(float salePrice) {
		this.salePrice =  salePrice;
	}
	
	/**
	 * 
	 * @return merchant id
	 */
	public String getMerchantId() {
		return merchantId;
	}
	
	/**
	 * 
	 * @param merchantId
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	/**
	 * 
	 * @return wished
	 */
	public boolean isWished() {
		return wished;
	}
	/**
	 * 
	 * @param wished
	 */
	public void setWished(boolean wished) {
		this.wished = wished;
	}
	
	/**
	 * 
	 * @return the position in a list
	 */
	public int getSelectionPosition(){
		return selectionPos;
	}
	
	/**
	 * 
	 * @param selectionPos
	 */
	public void setSelectionPosition(int selectionPos){
		this.selectionPos = selectionPos;
	}
	
	/**
	 * Flips the selected flag, so two calls restore the earlier state.
	 */
	public void toogleSelection(){
		selection = !selection;
	}
	

	public boolean isSelected(){
		return this.selection;
	}
	/**
	 * Creates an SearchResult from the given Json chunk.
	 * @param node
	 * @return The created product, null if node is null.
	 */
	public static SearchResult load(JsonNode node) {
		SearchResult result = null;
		// A null node returns null without building an object or querying WishlistStore.
		if(node!=null) {
			result = new SearchResult();
			result.setId(JsonHelper.getString(node, "id", null));
			result.setType(JsonHelper.getString(node, "type", null));
			result.setName(JsonHelper.getString(node, "name", null));
			result.setBrand(JsonHelper.getString(node, "brand",null));
			result.setMerchantId(JsonHelper.getString(node,"merchantId",null));
			result.setDescription(JsonHelper.getString(node, "description", null));
			result.setProvider(JsonHelper.getString(node, "provider", null));
			result.setMerchant(JsonHelper.getString(node, "merchant", null));
			result.setProductUrl(JsonHelper.getString(node, "productUrl", null));
			// Numeric fields fall back to -1 while the string fields fall back to null, so a
			// missing price reads as -1, not 0.
			result.setRetailPrice(JsonHelper.getFloat(node, "retailPrice", -1));
			result.setSalePrice(JsonHelper.getFloat(node, "salePrice",-1));
			result.setCurrency(JsonHelper.getString(node, "currency", null));
			result.setRecommended(JsonHelper.getBoolean(node, "isRecommended", false));
			result.setScore(JsonHelper.getFloat(node, "score", -1));
			// node.get returns null when "picture" is absent, and that null is passed straight to
			// Picture.load.
			result.setPicture(Picture.load(node.get("picture")));
			
			//category list
			JsonNode categoryNode = node.get("category");
			// category is set only when the key holds an array. A missing or non-array value
			// leaves the field null, while an empty array gives an empty list. Elements go through
			// asText, so a number 5 becomes "5".
			if(categoryNode!=null && categoryNode instanceof ArrayNode) {
				List<String> list = new ArrayList<String>();
				for(JsonNode e : (ArrayNode)categoryNode) {
					list.add(e.asText());
				}
				result.setCategory(list);
			}
			
			//representative colors list
			JsonNode representativeColorsNode = node.get("representativeColors");
			// Handled the same way as category: the field stays null unless the key holds an
			// array, and each element is converted with asText.
			if(representativeColorsNode!=null && representativeColorsNode instanceof ArrayNode) {
				List<String> list = new ArrayList<String>();
				for(JsonNode e : (ArrayNode)representativeColorsNode) {
					list.add(e.asText());
				}
				result.setRepresentativeColors(list);
			}
			
			// Runs after the id is set, because the lookup uses it. The flag reflects the store at
			// load time, and later store changes do not update this object.
			if(WishlistStore.isInWishlist(result.getId())){
				result.setWished(true);
			}else{
				result.setWished(false);
			}
			
			
		}
		
		return result;
	}
	/**
	 * Splits the id on '-' and parses the first piece: "12-abc" gives ["12","abc"], which returns
	 * 12. An id of "abc" throws NumberFormatException, and a null id throws NullPointerException.
	 */
	@Override
	public int getDiscoverId() {
		
		//the id starts with the discover id, followed by '-'
		
		return Integer.valueOf(id.split("-")[0]);
	}
}
