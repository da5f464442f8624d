/*
 * Specialises AbstractMemoryDao for Search rows keyed by String. The overrides give the base class
 * each search's id and a fixed class name.
 */
package com.lorvira.core.orm.dao.memory;

import com.lorvira.core.orm.dao.AbstractMemoryDao;
import com.lorvira.core.orm.entities.Search;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class MemorySearchDao extends AbstractMemoryDao<Search, String> {
    public MemorySearchDao(ConnectionSource connectionSource, Class<Search> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public String getId(Search data) {
        return data.getId();
    }

    @Override
    public String getClassName() {
        // The class literal is used instead of getClass(), so a subclass would still report
        // "MemorySearchDao".
        return MemorySearchDao.class.getSimpleName();
    }
}
