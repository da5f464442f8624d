/*
 * ORMLite DAO for PostLike rows with Integer ids; it passes its arguments to BaseDaoImpl and
 * inherits purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.PostLike;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class PostLikesDao extends AbstractDao<PostLike,Integer> {
    public PostLikesDao(ConnectionSource connectionSource, Class<PostLike> dataClass) throws
            SQLException {
        super(connectionSource, dataClass);
    }
}
