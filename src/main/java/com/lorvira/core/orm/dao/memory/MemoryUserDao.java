/*
 * Specialises AbstractMemoryDao for User rows keyed by Integer. The overrides give the base class
 * each user's id and a fixed class name.
 */
package com.lorvira.core.orm.dao.memory;

import com.lorvira.core.orm.dao.AbstractMemoryDao;
import com.lorvira.core.orm.entities.User;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class MemoryUserDao extends AbstractMemoryDao<User, Integer> {
    public MemoryUserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public Integer getId(User data) {
        return data.getId();
    }

    @Override
    public String getClassName() {
        // The class literal is used instead of getClass(), so a subclass would still report
        // "MemoryUserDao".
        return MemoryUserDao.class.getSimpleName();
    }
}
