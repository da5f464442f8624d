/*
 * An ORMLite row for one people-search entry with a name, a double timestamp and a type. It
 * mirrors ProductSearch but has no getter for type or timestamp.
 */
package com.lorvira.core.orm.entities.search;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvira.core.orm.dao.UserSearchDao;
import com.lorvira.core.orm.entities.User;

/**
 * A user looked up in people search, kept by username for the recent list.
 */
@DatabaseTable(daoClass = UserSearchDao.class)
public class UserSearch {

    /**
     * A preset non-zero id is inserted as given; zero lets the database generate one.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private double timestamp;

    /**
     * Stored by constant name like any ORMLite enum, so renaming a User.UserSearchType value
     * affects saved rows.
     */
    @DatabaseField
    private User.UserSearchType type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(User.UserSearchType type) {
        this.type = type;
    }
}
