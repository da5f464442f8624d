/*
 * Parses a width and height from JSON into a Serializable value with no setters, so it stays as
 * built.
 */
package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

/**
 * Size in pixels of the image a search was made with.
 */
public class ImageDimensions implements Serializable {
    private int width;
    private int height;

    public ImageDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A null node gives null; a missing width or height reads as 0, e.g. {"width":640} gives 640
     * by 0.
     */
    public static ImageDimensions load(JsonNode node) {
        return node == null ? null : new ImageDimensions(JsonHelper.getInt(node, "width", 0), JsonHelper.getInt(node, "height", 0));
    }
}
