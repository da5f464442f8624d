/*
 * ORMLite DAO for Profile rows with String ids; DaoFactory.getProfileDAO returns it, with the
 * inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.Profile;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ProfileDao extends AbstractDao<Profile, String> {

    public ProfileDao(ConnectionSource connectionSource, Class<Profile> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
