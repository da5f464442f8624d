/*
 * ORMLite DAO for Account rows with Integer ids, returned by DaoFactory.getAccountDAO; its only
 * addition is the inherited purge.
 */
package com.lorvira.core.orm.dao;

import com.lorvira.core.orm.entities.Account;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class AccountDao extends AbstractDao<Account, Integer> {

    public AccountDao(ConnectionSource connectionSource, Class<Account> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }
}
