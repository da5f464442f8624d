/*
 * Specialises AbstractMemoryDao for Post rows keyed by Integer. The overrides give the base class
 * each post's id and a fixed class name.
 */
package com.lorvira.core.orm.dao.memory;

import com.lorvira.core.orm.dao.AbstractMemoryDao;
import com.lorvira.core.orm.entities.Post;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class MemoryPostDao extends AbstractMemoryDao<Post, Integer> {
    public MemoryPostDao(ConnectionSource connectionSource, Class<Post> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public Integer getId(Post data) {
        return data.getId();
    }

    @Override
    public String getClassName() {
        // The class literal is used instead of getClass(), so a subclass would still report
        // "MemoryPostDao".
        return MemoryPostDao.class.getSimpleName();
    }
}
