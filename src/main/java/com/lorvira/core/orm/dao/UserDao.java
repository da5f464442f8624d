/*
 * ORMLite DAO for User rows with Integer ids; it passes its arguments to BaseDaoImpl and inherits
 * purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.User;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class UserDao extends AbstractDao<User, Integer> {
    public UserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

}
