/*
 * ORMLite DAO for UserSearch rows with String ids; DaoFactory.getUserSearchDAO returns it, with
 * the inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.search.UserSearch;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class UserSearchDao extends AbstractDao<UserSearch,String> {

    public UserSearchDao(ConnectionSource connectionSource, Class<UserSearch> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
