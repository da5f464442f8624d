/*
 * ORMLite DAO for SimpleWishList rows with String ids; DaoFactory.getSimpleWishListDAO returns it,
 * along with the inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.SimpleWishList;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class SimpleWishListDao extends AbstractDao<SimpleWishList, String> {

    public SimpleWishListDao(ConnectionSource connectionSource, Class<SimpleWishList> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
