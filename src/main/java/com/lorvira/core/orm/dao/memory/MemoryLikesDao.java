/*
 * Specialises AbstractMemoryDao for PostLike rows keyed by String. The overrides give the base
 * class a fixed class name and each like's id.
 */
package com.lorvira.core.orm.dao.memory;

import com.lorvira.core.orm.dao.AbstractMemoryDao;
import com.lorvira.core.orm.entities.PostLike;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class MemoryLikesDao extends AbstractMemoryDao<PostLike, String> {
    public MemoryLikesDao(ConnectionSource connectionSource, Class<PostLike> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public String getClassName() {
        // The class literal is used instead of getClass(), so a subclass would still report
        // "MemoryLikesDao".
        return MemoryLikesDao.class.getSimpleName();
    }

    @Override
    public String getId(PostLike data) {
        return data.getId();
    }
}
