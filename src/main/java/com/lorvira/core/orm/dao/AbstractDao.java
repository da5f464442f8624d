/*
 * Base for this package's ORMLite DAOs: it keeps BaseDaoImpl's behaviour and adds purge, which
 * empties the entity's whole table.
 */
package com.lorvira.core.orm.dao;

import com.zalrevo.logger.IMMLog;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public abstract class AbstractDao<T, U> extends BaseDaoImpl<T, U> {

    public AbstractDao(ConnectionSource connectionSource, Class<T> tClass) throws SQLException {
        super(connectionSource, tClass);
    }

    /**
     * A DeleteBuilder with no where clause deletes every row. Any exception is logged and
     * swallowed, so callers never learn that the delete failed.
     */
    public void purge() {
        try {
            DeleteBuilder<T, U> deleteBuilder = this.deleteBuilder();
            deleteBuilder.delete();
        } catch (Exception ex) {
            IMMLog.e("", ex.getMessage(), ex);
        }
    }

}
