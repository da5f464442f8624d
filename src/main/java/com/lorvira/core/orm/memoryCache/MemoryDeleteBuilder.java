/*
 * Deletes entities that pass a chain of MemoryCondition checks. It reads them from the in-memory
 * map or, when memory is disabled, from the rows the DAO returns. Conditions are added first and
 * limit is set before query, which scans entries, collects matches and removes them together.
 */
package com.lorvira.core.orm.memoryCache;

import com.lorvira.core.orm.dao.AbstractDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryDeleteBuilder <T,U>{



    private List<MemoryCondition<T>> mConditions;
    private MemoryOrderBy<T> mOrderBy;

    private final AbstractDao<T,U> dao;
    private final boolean memoryEnabled;

    public MemoryDeleteBuilder(ConcurrentHashMap<U,T> t, AbstractDao<T,U> dao, boolean memoryEnabled)
    {
        this.mConditions = new ArrayList<MemoryCondition<T>>();
        this.dao = dao;
        this.memoryEnabled = memoryEnabled;

        mMap = t;
    }

    public void addCondition(MemoryCondition<T> t)
    {
        this.mConditions.add(t);

    }

    public void addOrderBy(MemoryOrderBy<T> t)
    {
        mOrderBy = t;
    }

    /**
     * Defaults to zero; query compares the candidate count against it after every entry.
     */
    private long limit;
    private final ConcurrentHashMap<U,T> mMap;
    public void query()
    {
        List<T> candidates = new ArrayList<T>();

        if (memoryEnabled)
        {
            synchronized (mMap)
            {
                for (U key : mMap.keySet()) {

                    T candidate = mMap.get(key);

                    boolean finished = checkCondition(candidates,candidate);
                    if (finished)
                    {
                        break;
                    }


                }

                // Removing by value drops every map entry equal to a candidate, and doing it after
                // the scan leaves the key iteration undisturbed.
                mMap.values().removeAll(candidates);
            }

        }else
        {
            try {
                List<T> t = dao.queryForAll();

                for (T candidate : t ) {
                    boolean finished = checkCondition(candidates,candidate);
                    if (finished)
                    {
                        break;
                    }
                }

                dao.delete(candidates);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    private boolean checkCondition(List<T> candidates, T candidate) {

        // Each condition receives the previous result, starting from true, so the conditions
        // decide together how results combine; with no conditions every entry matches.
        boolean result = true;

        for (MemoryCondition<T> t : mConditions) {

            result = t.compare(candidate, result);
        }

        if (result)
        {
            candidates.add(candidate);
        }

        // Example: with limit 3 the scan stops right after the third match; with limit left at
        // zero it stops after the first entry checked.
        if (candidates.size() >= limit ) return true;

        return false;
    }

    public void limit(long l) {
        limit = l;
    }
}
