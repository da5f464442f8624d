/*
 * Creates and upgrades the app's SQLite schema through ORMLite's OrmLiteSqliteOpenHelper, mapping
 * each entity class to a table. onCreate builds every table for a fresh install. onUpgrade adds
 * the search tables if they are missing, and rebuilds the Profile and Category tables for
 * databases older than version 7. Both methods log a SQLException and swallow it, so the app keeps
 * running even with a partial schema.
 */
package com.lorvira.core.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvira.core.orm.entities.Account;
import com.lorvira.core.orm.entities.AsapColor;
import com.lorvira.core.orm.entities.Category;
import com.lorvira.core.orm.entities.Comment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.PostLike;
import com.lorvira.core.orm.entities.Profile;
import com.lorvira.core.orm.entities.Search;
import com.lorvira.core.orm.entities.SimpleWishList;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.entities.search.HashtagSearch;
import com.lorvira.core.orm.entities.search.ProductSearch;
import com.lorvira.core.orm.entities.search.UserSearch;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of the database.
 * Use the builtin OrmLiteSqliteOpenHelper to get various of features done for us
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The name of the database file; changing it starts a new, empty database.
     */
    private static final String DATABASE_NAME = "asap54.db";
    /**
     * Raising this value makes Android call onUpgrade on existing installs, passing the version
     * the device had as oldVersion.
     */
    private static final int DATABASE_VERSION = 7;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Android calls this only when the database file does not exist yet. Each createTable fails if
     * its table is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        Log.e(DatabaseHelper.class.getSimpleName(), "DatabaseHelper: create");
        // A failure on any table jumps straight to the catch, so the tables listed after it are
        // never created.
        try {
            // declare the tables that are used and needed
            TableUtils.createTable(connectionSource, Account.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Search.class);
            TableUtils.createTable(connectionSource, Profile.class);
            TableUtils.createTable(connectionSource, Comment.class);
            TableUtils.createTable(connectionSource, Post.class);
            TableUtils.createTable(connectionSource, PostLike.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, AsapColor.class);
            TableUtils.createTable(connectionSource, SimpleWishList.class);

            // Search-history tables, one per kind of search.
            TableUtils.createTable(connectionSource, HashtagSearch.class);
            TableUtils.createTable(connectionSource, ProductSearch.class);
            TableUtils.createTable(connectionSource, UserSearch.class);

        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create database", e);
        }
    }

    /**
     * Runs when a stored database has a lower version than DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.e(DatabaseHelper.class.getSimpleName(), "DatabaseHelper: upgrade");
        try {
            // createTableIfNotExists adds the search tables to older databases and leaves them
            // untouched where they already exist, so this is safe to repeat on every upgrade.
            TableUtils.createTableIfNotExists(connectionSource, HashtagSearch.class);
            TableUtils.createTableIfNotExists(connectionSource, ProductSearch.class);
            TableUtils.createTableIfNotExists(connectionSource, UserSearch.class);

            //For upgrades from versions before 7, recreate the profile and category tables
            if (oldVersion < 7) {
                // Dropping with ignoreErrors true tolerates a missing table. Every stored Profile
                // and Category row is lost. Example: a device on version 5 has oldVersion 5 < 7,
                // so both tables come back empty, while a device already on 7 skips this block on
                // later upgrades.
                TableUtils.dropTable(connectionSource, Profile.class, true);
                TableUtils.createTable(connectionSource, Profile.class);

                TableUtils.dropTable(connectionSource, Category.class, true);
                TableUtils.createTable(connectionSource, Category.class);
            }

        } catch (SQLException e) {
            // The error is only logged, so the version still counts as upgraded and this step is
            // not retried.
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database", e);
        }
    }
}
