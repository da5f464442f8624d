/*
 * ORMLite DAO for Post rows with Integer ids; it passes its arguments to BaseDaoImpl and inherits
 * purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.Post;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class PostDao extends AbstractDao<Post, Integer> {
    public PostDao(ConnectionSource connectionSource, Class<Post> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
