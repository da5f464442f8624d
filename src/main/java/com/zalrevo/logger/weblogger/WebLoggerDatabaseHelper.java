/*
 * Singleton SQLite helper for the log table, built on ORMLite. It creates the table from
 * WebLoggerLogData on first open, drops and recreates it on any version change, and caches one DAO
 * until close.
 */
package com.zalrevo.logger.weblogger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class WebLoggerDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private final static String TAG = WebLoggerDatabaseHelper.class.getSimpleName();

    private final static String DATABASE_NAME = "weblogger.db";
    private final static int DATABASE_VERSION = 1;
    /**
     * Created lazily by getInstance with the first context passed; later contexts are ignored.
     */
    private static WebLoggerDatabaseHelper mInstance = null;
    private Dao<WebLoggerLogData, Integer> loggerDataDao = null;

    private WebLoggerDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static WebLoggerDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WebLoggerDatabaseHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.i(TAG, "[WebLoggerDatabaseHelper] onCreate");
        try {
            TableUtils.createTable(connectionSource, WebLoggerLogData.class);
        } catch (SQLException e) {
            // A creation failure is only logged, never rethrown, so the open itself still
            // completes.
            Log.e(TAG, "[WebLoggerDatabaseHelper] Can't create database", e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(TAG, "[WebLoggerDatabaseHelper] onUpgrade");
        try {
            // An upgrade discards every stored log entry: the table is dropped with errors ignored
            // and then recreated.
            TableUtils.dropTable(connectionSource, WebLoggerLogData.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "[WebLoggerDatabaseHelper]  Can't drop databases", e);
        }
    }

    public Dao<WebLoggerLogData, Integer> getLogDataDao() throws SQLException {

        // The DAO is built on first request and reused. Close clears it, so the next call builds a
        // new one from the helper.
        if (loggerDataDao == null) {
            loggerDataDao = getDao(WebLoggerLogData.class);
        }

        return loggerDataDao;
    }


    @Override
    public void close() {
        super.close();
        loggerDataDao = null;
    }
}
