/*
 * Carries the token that load reads from a reply's data. load never returns null, and the token
 * stays null when the key is absent.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

import unnamed.JsonHelper;

/**
 * Reply to a sign-in or sign-up: the session token.
 */
public class SigninNormal {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public static SigninNormal load(JsonNode node) {
		SigninNormal signin = new SigninNormal();
		signin.setToken(JsonHelper.getString(node, "token", null));
		return signin;
	}
}
