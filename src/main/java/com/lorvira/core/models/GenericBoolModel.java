/*
 * Wraps one boolean that load reads from a reply's data node. There is no setter, so the value
 * cannot change after loading.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

import unnamed.JsonHelper;

/**
 * A reply whose data is {"value": true|false}.
 */
public class GenericBoolModel {
	private boolean value;

	public boolean getValue() {
		return value;
	}

	public static GenericBoolModel load(JsonNode node) {
		GenericBoolModel model = new GenericBoolModel();
		// A missing "value" gives false, the default passed here.
		model.value = JsonHelper.getBoolean(node, "value", false);
		return model;
	}
}
