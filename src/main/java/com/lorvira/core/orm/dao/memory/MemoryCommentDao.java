/*
 * Specialises AbstractMemoryDao for Comment rows keyed by Long. The overrides give the base class
 * each comment's id and a fixed class name.
 */
package com.lorvira.core.orm.dao.memory;

import com.lorvira.core.orm.dao.AbstractMemoryDao;
import com.lorvira.core.orm.entities.Comment;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class MemoryCommentDao extends AbstractMemoryDao<Comment, Long> {
    public MemoryCommentDao(ConnectionSource connectionSource, Class<Comment> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public Long getId(Comment data) {
        // Comment.getId returns a primitive long, which is boxed here to Long.
        return data.getId();
    }

    @Override
    public String getClassName() {
        // The class literal is used instead of getClass(), so a subclass would still report
        // "MemoryCommentDao".
        return MemoryCommentDao.class.getSimpleName();
    }
}
