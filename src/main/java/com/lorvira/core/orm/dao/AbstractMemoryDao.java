/*
 * Keeps every row of one entity table in a ConcurrentHashMap keyed by getId and answers reads from
 * it. Each write changes the map at once and queues the matching database call on
 * DatabaseProcessQueue as a Runnable for the wrapped DAO. The constructor loads the table with
 * queryForAll and registers the DAO with the queue, so the map starts as a copy of the database.
 * Callers see their own writes immediately, and the database catches up when the queue runs the
 * tasks. A SQLException in a task is only printed.
 */
package com.lorvira.core.orm.dao;

import android.os.AsyncTask;

import com.lorvira.core.orm.memoryCache.DatabaseProcessQueue;
import com.lorvira.core.orm.memoryCache.MemoryDeleteBuilder;
import com.lorvira.core.orm.memoryCache.MemoryQueryBuilder;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache in front of a database DAO; database writes are queued
 */
public abstract class AbstractMemoryDao<T, U> {

    /**
     * Passed to every MemoryQueryBuilder and MemoryDeleteBuilder this class creates.
     */
    private static final boolean MEMORY_ENABLED = true;
    private static final int WAIT_SECONDS = 5000;
    AbstractDao<T, U> abstractDao;
    private long lastAction;
    private long lastUpdate;
    private List<Runnable> pendingData;
    /**
     * Holds the current view of the table, keyed by the id each subclass returns from getId.
     */
    private ConcurrentHashMap<U, T> map = new ConcurrentHashMap<>();
    private AsyncTask<Void, Void, Void> sync;


    public AbstractMemoryDao(ConnectionSource connectionSource, Class<T> tClass) throws SQLException {
        // The cast succeeds only if the DAO class ORMLite picks for tClass extends AbstractDao;
        // otherwise ClassCastException.
        abstractDao = (AbstractDao) DaoManager.createDao(connectionSource, tClass);
        pendingData = new ArrayList<>();
        DatabaseProcessQueue.getInstance().registerDAO(abstractDao);

        // getId runs here, from inside the superclass constructor, before subclass field
        // initializers have run, so it must not depend on subclass instance fields.
        for (T t : abstractDao.queryForAll()) {
            map.put(getId(t), t);
        }
    }

    /**
     * Must return the same key for equal entities, or update and createOrUpdate will leave
     * duplicate entries in the map.
     */
    public abstract U getId(T t);

    public abstract String getClassName();

    private void enqueue(Runnable runnable) {
        DatabaseProcessQueue.getInstance().enqueue(abstractDao, runnable);
    }

    /**
     * The map is emptied at once; the table is emptied later by the queued purge.
     */
    public synchronized void purge() {
        map.clear();
        enqueue(new Runnable() {
            @Override
            public void run() {
                abstractDao.purge();
            }
        });
    }

    /**
     * Reads only the map; rows added to the table behind this class's back are never seen.
     */
    public synchronized T queryForId(U u) {
        return map.get(u);
    }

    public synchronized void update(final T t) {
        map.put(getId(t), t);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    abstractDao.update(t);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The builder shares the live map and the database DAO, so its results reflect writes that
     * have not reached the database yet.
     */
    public MemoryQueryBuilder<T, U> queryBuilder() {
        return new MemoryQueryBuilder<>(map, abstractDao, MEMORY_ENABLED);
    }

    public MemoryDeleteBuilder<T, U> deleteBuilder(){
        return new MemoryDeleteBuilder<>(map,abstractDao,MEMORY_ENABLED);
    }


    /**
     * A second create with the same id replaces the map entry, but the queued insert can still
     * fail on the database side.
     */
    public synchronized void create(final T t) {
        map.put(getId(t), t);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    abstractDao.create(t);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized void createOrUpdate(final T t) {
        map.put(getId(t), t);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    abstractDao.createOrUpdate(t);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a copy, so callers may change the list without touching the cache.
     */
    public synchronized List<T> queryForAll() {
        return new ArrayList<T>(map.values());
    }


    public synchronized void deleteById(final U u) {
        map.remove(u);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    abstractDao.deleteById(u);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * removeAll on the values view drops every entry equal to any element of data, matched with
     * equals rather than by id.
     */
    public synchronized void delete(final Collection<T> data) {
        map.values().removeAll(data);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    abstractDao.delete(data);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes only the first map entry equal to t, while the database delete goes by t's id.
     */
    public synchronized void delete(final T t){
        map.values().remove(t);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    abstractDao.delete(t);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
