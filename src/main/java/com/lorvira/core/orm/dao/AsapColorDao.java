/*
 * ORMLite DAO for AsapColor rows with Integer ids; DaoFactory.getAsapColorDAO returns it, with the
 * inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.AsapColor;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class AsapColorDao extends AbstractDao<AsapColor, Integer> {
    public AsapColorDao(ConnectionSource connectionSource, Class<AsapColor> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }
}
