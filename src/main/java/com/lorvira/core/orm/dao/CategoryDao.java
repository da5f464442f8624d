/*
 * ORMLite DAO for Category rows with String ids; DaoFactory.getCategoryDAO returns it, with the
 * inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.Category;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class CategoryDao extends AbstractDao<Category, String> {

    public CategoryDao(ConnectionSource connectionSource, Class<Category> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
