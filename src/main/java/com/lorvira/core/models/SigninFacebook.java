/*
 * Adds a first-access flag to the normal sign-in model. load reads "token" and "isFirstAccess"
 * from JSON, and the flag falls back to false.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

import unnamed.JsonHelper;

public class SigninFacebook extends SigninNormal {
	private boolean isFirstAccess;
	
	public boolean isFirstAccess() {
		return isFirstAccess;
	}
	public void setFirstAccess(boolean isFirstAccess) {
		this.isFirstAccess = isFirstAccess;
	}
	
	
	public static SigninFacebook load(JsonNode node){
		SigninFacebook signin = new SigninFacebook();
		
		signin.setToken(JsonHelper.getString(node, "token", null));
		signin.setFirstAccess(JsonHelper.getBoolean(node, "isFirstAccess", false));
		
		return signin;
	}

}
