/*
 * An ORMLite row and JSON model for one node of a category tree. load walks "subCategories"
 * recursively and builds the whole subtree in memory. That subtree is written into a single column
 * of this row through Java serialization, which is why Category and everything reachable from it
 * must be Serializable. load never sets type or usage, so the storing side has to set them through
 * their setters.
 */
package com.lorvira.core.orm.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvira.core.orm.dao.CategoryDao;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonHelper;

/**
 * A node of a category tree. CategoryManager stores each node as a row (type 1 men, 2 women;
 * usage is the screen the tree is for) and each row keeps its whole subtree.
 */
@DatabaseTable(daoClass = CategoryDao.class)
public class Category implements Serializable {

    /**
     * The server's id string serves as the primary key; no id is generated locally.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String code;

    @DatabaseField
    private String resourceKey;

    @DatabaseField
    private String image;

    @DatabaseField
    private int type;

    @DatabaseField
    private String usage;

    /**
     * DataType.SERIALIZABLE writes the whole list into this one column. Without an explicit
     * serialVersionUID, changing this class's fields can make blobs saved earlier unreadable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Category> subCategories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public ArrayList<Category> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<Category> subCategories) {
        this.subCategories = subCategories;
    }

    /**
     * A null node gives null; "subCategories" holds the children, loaded the same way.
     */
    public static Category load(JsonNode node) {
        Category category = null;
        if (node != null) {
            category = new Category();
            category.id = JsonHelper.getString(node, "id", null);
            category.name = JsonHelper.getString(node, "name", null);
            category.code = JsonHelper.getString(node, "code", null);
            category.resourceKey = JsonHelper.getString(node, "resourceKey", null);
            category.image = JsonHelper.getString(node, "image", null);
            // get returns null for an absent key. In that case, or for a non-array value,
            // subCategories stays null rather than empty: a node without the key gives null, while
            // [] gives an empty list.
            JsonNode children = node.get("subCategories");
            if (children != null && children.isArray()) {
                category.subCategories = new ArrayList<>();
                for (JsonNode child : children) {
                    // Recursion depth equals the tree's depth; each element passes through the
                    // same null check.
                    category.subCategories.add(load(child));
                }
            }
        }
        return category;
    }
}
