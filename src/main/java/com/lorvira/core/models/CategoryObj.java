/*
 * A serializable holder for a category's name, resource key and code. It has plain getters and
 * setters and no parsing, so every field stays null until it is set.
 */
package com.lorvira.core.models;

import java.io.Serializable;

/**
 * The part of a category that a search request sends.
 */
public class CategoryObj implements Serializable {
    private String name;
    private String resourceKey;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
