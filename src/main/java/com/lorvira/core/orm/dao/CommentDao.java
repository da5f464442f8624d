/*
 * ORMLite DAO for Comment rows with Integer ids; it passes its arguments to BaseDaoImpl and
 * inherits purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.Comment;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class CommentDao extends AbstractDao<Comment, Integer> {

    public CommentDao(ConnectionSource connectionSource, Class<Comment> dataClass) throws
            SQLException {
        super(connectionSource, dataClass);
    }
}
