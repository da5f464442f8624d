/*
 * ORMLite DAO for PopularImages rows with String ids; it only passes its arguments to BaseDaoImpl
 * and inherits purge from AbstractDao.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.PopularImages;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class PopularImagesDao extends AbstractDao<PopularImages,String>{
    public PopularImagesDao(ConnectionSource connectionSource, Class<PopularImages> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }
}
