/*
 * Builds a wish list from JSON whose "wishlist" array holds each product as JSON text, not as a
 * nested object. load takes each element's text, and parseProduct parses it with the shared
 * ObjectMapper before passing the tree to SearchResult.load.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ObjectMapperHolder;

public class WishList {
	private List<SearchResult> wishlist;

	public List<SearchResult> getWishlist() {
		return wishlist;
	}

	public void setWishlist(List<SearchResult> wishlist) {
		this.wishlist = wishlist;
	}
	
	public static WishList load(JsonNode node){
		WishList wishlist = null;
		if(node!=null){
			wishlist = new WishList();
			
			
			JsonNode wishListNode = node.get("wishlist");
			
			// A missing or non-array "wishlist" key leaves the list null, while a null node
			// returns null overall.
			if(wishListNode!=null && wishListNode instanceof ArrayNode){
				List<SearchResult> list = new ArrayList<SearchResult>();
				for(JsonNode e : ((ArrayNode)wishListNode)){
					// A string that fails to parse prints a stack trace and adds null, so the list
					// always has one entry per array element.
					list.add(parseProduct(e.asText()));
				}
				
				wishlist.setWishlist(list);
			}
			
		}
		return wishlist;
	}
	
	private static SearchResult parseProduct(String productString){
		ObjectMapper mapper = ObjectMapperHolder.getSharedMapper();
		
		try {
			JsonNode node = mapper.readTree(productString);
			if(node!=null){
				return SearchResult.load(node);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
