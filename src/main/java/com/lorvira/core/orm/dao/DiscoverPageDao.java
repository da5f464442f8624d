/*
 * ORMLite DAO for DiscoverPage rows with String ids; DaoFactory.getDiscoverPageDAO returns it,
 * with the inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.DiscoverPage;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DiscoverPageDao extends AbstractDao<DiscoverPage,String> {

    public DiscoverPageDao(ConnectionSource connectionSource, Class<DiscoverPage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
