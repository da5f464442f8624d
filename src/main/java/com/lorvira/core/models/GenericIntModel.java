package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A reply whose data is {"value": number}, such as the id of a new comment.
 */
public class GenericIntModel {
	private long value;

	public long getValue() {
		return value;
	}

	public static GenericIntModel load(JsonNode node) {
		GenericIntModel model = new GenericIntModel();
		model.value = node.path("value").asLong();
		return model;
	}
}
