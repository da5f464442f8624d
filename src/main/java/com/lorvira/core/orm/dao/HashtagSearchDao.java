/*
 * ORMLite DAO for HashtagSearch rows with String ids; DaoFactory.getHashtagSearchDAO returns it,
 * along with the inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class HashtagSearchDao extends AbstractDao<HashtagSearch,String> {

    public HashtagSearchDao(ConnectionSource connectionSource, Class<HashtagSearch> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
