package com.lorvira.core.models;

import java.io.Serializable;

/**
 * A Twitter sign-up: the OAuth token pair and the e-mail typed on the sign-up screen. It travels
 * in a Bundle and is sent whole as the JSON body.
 */
public class SigninTwitter implements Serializable {
	private String oauthTokenKey;
	private String oauthTokenSecret;
	private String email;

	public SigninTwitter(String oauthTokenKey, String oauthTokenSecret) {
		this.oauthTokenKey = oauthTokenKey;
		this.oauthTokenSecret = oauthTokenSecret;
	}

	public String getOauthTokenKey() {
		return oauthTokenKey;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
