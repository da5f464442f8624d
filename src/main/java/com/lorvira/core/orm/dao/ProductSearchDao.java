/*
 * ORMLite DAO for ProductSearch rows with String ids; DaoFactory.getProductSearchDAO returns it,
 * along with the inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.search.ProductSearch;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ProductSearchDao extends AbstractDao<ProductSearch,String> {

    public ProductSearchDao(ConnectionSource connectionSource, Class<ProductSearch> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
