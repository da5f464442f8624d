/*
 * An ORMLite row for a linked account with a type, token and removable flag, a generated id and a
 * foreign key to its Profile. load builds an unsaved instance that has no id or profile.
 * setProfile is the only way shown to fill the foreign column before the row is stored.
 */
package com.lorvira.core.orm.entities;

import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvira.core.orm.dao.AccountDao;

import unnamed.JsonHelper;

/**
 * An outside account (Facebook, Instagram, ...) linked to the profile, with its token.
 */
@DatabaseTable(daoClass = AccountDao.class)
public class Account {

    /**
     * Assigned by the database on insert, so it stays 0 on objects built by load.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String type;

    @DatabaseField
    private String token;

    @DatabaseField
    private boolean isRemovable;

    /**
     * ORMLite stores only the profile's id in this column; a queried Account gets a Profile with
     * just its id set.
     */
    @DatabaseField(foreign = true)
    private Profile profile;

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public boolean isRemovable() {
        return isRemovable;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * A null node gives null. An account is removable unless the server says otherwise.
     */
    public static Account load(JsonNode node) {
        Account account = null;
        if (node != null) {
            account = new Account();
            account.type = JsonHelper.getString(node, "type", null);
            account.token = JsonHelper.getString(node, "token", null);
            // Only an explicit false from the server makes the account non-removable.
            account.isRemovable = JsonHelper.getBoolean(node, "isRemovable", true);
        }
        return account;
    }
}
