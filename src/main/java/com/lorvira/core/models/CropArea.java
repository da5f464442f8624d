package com.lorvira.core.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import unnamed.JsonHelper;

/**
 * One corner of the cropped part of a searched image, in pixels of the original image.
 */
public class CropArea implements Serializable {
    private int x;
    private int y;

    public CropArea(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * A null node gives null.
     */
    public static CropArea load(JsonNode node) {
        return node == null ? null : new CropArea(JsonHelper.getInt(node, "x", 0), JsonHelper.getInt(node, "y", 0));
    }
}
