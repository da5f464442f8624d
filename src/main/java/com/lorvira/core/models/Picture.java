/*
 * Builds a Serializable picture from a JSON node, keeping only the url string.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

/**
 * A product picture; only its url is read.
 */
public class Picture implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * A null node gives null; a node without "url" gives a Picture whose url is null.
     */
    public static Picture load(JsonNode node) {
        Picture picture = null;
        if (node != null) {
            picture = new Picture();
            picture.url = JsonHelper.getString(node, "url", null);
        }
        return picture;
    }
}
