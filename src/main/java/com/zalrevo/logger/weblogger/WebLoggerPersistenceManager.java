/*
 * Static access layer over the log table. Each method fetches the singleton helper and its DAO.
 * Every SQLException is logged and swallowed, so callers get an empty list, a zero count or a
 * silent no-op instead of an error. add, remove and removeList ignore a null argument. The web
 * logger uses add, size, getListChunk and removeList to store entries, gate uploads, read a chunk
 * and delete what was sent.
 */
package com.zalrevo.logger.weblogger;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WebLoggerPersistenceManager {

    private final static String TAG = WebLoggerPersistenceManager.class.getSimpleName();

    public static void add(Context context, WebLoggerLogData data) {

        if (data != null) {
            WebLoggerDatabaseHelper helper = WebLoggerDatabaseHelper.getInstance(context);
            try {
                Dao<WebLoggerLogData, Integer> loggerDataDao = helper.getLogDataDao();
                loggerDataDao.create(data);
            } catch (SQLException e) {
                Log.e(TAG, "[WebLoggerPersistenceManager] Error adding data", e);
            }

        }
    }

    /**
     * No ordering is set, so the database decides which rows make up a chunk; the limit only caps
     * the count. The query throws before any row is added, so an error yields an empty list.
     */
    public static List<WebLoggerLogData> getListChunk(Context context, long limit) {
        List<WebLoggerLogData> list = new ArrayList<WebLoggerLogData>();
        WebLoggerDatabaseHelper helper = WebLoggerDatabaseHelper.getInstance(context);
        try {
            Dao<WebLoggerLogData, Integer> loggerDataDao = helper.getLogDataDao();
            QueryBuilder<WebLoggerLogData, Integer> q = loggerDataDao.queryBuilder();
            q.limit(Long.valueOf(limit));
            for (WebLoggerLogData data : q.query()) {
                list.add(data);
            }
        } catch (SQLException e) {
            Log.e(TAG, "[WebLoggerPersistenceManager] Error getting list with limit", e);
        }

        return list;
    }

    public static void remove(Context context, WebLoggerLogData data) {

        if (data != null) {
            WebLoggerDatabaseHelper helper = WebLoggerDatabaseHelper.getInstance(context);
            try {
                Dao<WebLoggerLogData, Integer> loggerDataDao = helper.getLogDataDao();
                loggerDataDao.delete(data);
            } catch (SQLException e) {
                Log.e(TAG, "[WebLoggerPersistenceManager] Error removing data", e);
            }
        }

    }

    public static void removeList(Context context, List<WebLoggerLogData> list) {

        if (list != null) {
            WebLoggerDatabaseHelper helper = WebLoggerDatabaseHelper.getInstance(context);
            try {
                Dao<WebLoggerLogData, Integer> loggerDataDao = helper.getLogDataDao();
                // Deletes the given rows in one call. If it fails they stay stored and can be sent
                // again in a later chunk.
                loggerDataDao.delete(list);
            } catch (SQLException e) {
                Log.e(TAG, "[WebLoggerPersistenceManager] Error removeing list data", e);
            }
        }

    }

    public static long size(Context context) {
        long count = 0;
        WebLoggerDatabaseHelper helper = WebLoggerDatabaseHelper.getInstance(context);
        try {
            Dao<WebLoggerLogData, Integer> loggerDataDao = helper.getLogDataDao();
            // A failed count returns 0, which makes the chunk check in canSendLogs refuse to
            // upload.
            count = loggerDataDao.countOf();
        } catch (SQLException e) {
            Log.e(TAG, "[WebLoggerPersistenceManager] Error getting size", e);
        }
        return count;
    }

    public static void clearTable(Context context) {
        WebLoggerDatabaseHelper helper = WebLoggerDatabaseHelper.getInstance(context);
        try {
            // Empties the whole table through the helper's connection source instead of the DAO.
            TableUtils.clearTable(helper.getConnectionSource(), WebLoggerLogData.class);
        } catch (SQLException e) {
            Log.e(TAG, "[WebLoggerPersistenceManager] Error clearing table", e);
        }

    }

}
