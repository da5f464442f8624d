/*
 * An ORMLite row for one search term with its type and a double timestamp. It exposes setters for
 * building new rows but no getter for the id or timestamp.
 */
package com.lorvira.core.orm.entities.search;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvira.core.orm.dao.ProductSearchDao;

/**
 * A product search term: typed by the user, popular, or suggested while typing.
 */
@DatabaseTable(daoClass = ProductSearchDao.class)
public class ProductSearch {

    public enum ProductSearchType {
        USER, POPULAR, SUGGESTED
    }

    /**
     * With allowGeneratedIdInsert, a non-zero id set before insert is kept; otherwise the database
     * generates one.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private double timestamp;

    /**
     * ORMLite stores an enum by its constant name by default, so renaming a constant leaves older
     * rows unreadable as that value.
     */
    @DatabaseField
    private ProductSearchType type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public ProductSearchType getType() {
        return type;
    }

    public void setType(ProductSearchType type) {
        this.type = type;
    }
}
