/*
 * ORMLite DAO for Search rows with Integer ids; it passes its arguments to BaseDaoImpl and
 * inherits purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.Search;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class SearchDao extends AbstractDao<Search, Integer> {

    public SearchDao(ConnectionSource connectionSource, Class<Search> dataClass) throws
            SQLException {
        super(connectionSource, dataClass);
    }
}
