package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The data of an error reply; callers read only the envelope's status.
 */
public class ErrorMessage {

	public static ErrorMessage load(JsonNode node) {
		return new ErrorMessage();
	}
}
