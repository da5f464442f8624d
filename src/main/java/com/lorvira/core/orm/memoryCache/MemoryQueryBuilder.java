/*
 * Returns entities that pass a chain of MemoryCondition checks. It reads them from the in-memory
 * map or, when memory is disabled, from all rows the DAO returns. Without an order the scan stops
 * once limit matches are found. With an order, every match is collected, sorted and then cut to
 * limit. The default limit of -1 means no cap.
 */
package com.lorvira.core.orm.memoryCache;

import com.lorvira.core.orm.dao.AbstractDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryQueryBuilder<T,U> {




    private List<MemoryCondition<T>> mConditions;
    MemoryOrderBy<T> mOrderBy;

    private final AbstractDao<T,U> dao;
    private final boolean memoryEnabled;

    public MemoryQueryBuilder(ConcurrentHashMap<U,T> t, AbstractDao<T,U> dao, boolean memoryEnabled)
    {
        this.mConditions = new ArrayList<MemoryCondition<T>>();
        this.dao = dao;
        this.memoryEnabled = memoryEnabled;

        mMap = t;
        limit = -1;
    }

    public void addCondition(MemoryCondition<T> t)
    {
        this.mConditions.add(t);

    }

    public void addOrderBy(MemoryOrderBy<T> t)
    {
        mOrderBy = t;
    }

    private long limit;
    private final ConcurrentHashMap<U,T> mMap;
    public List<T> query()
    {
         List<T> toReturn = new ArrayList<T>();

        if (memoryEnabled)
        {
                // Holding the map's monitor keeps other code that synchronizes on the same map
                // from changing it mid-scan. Hash map order is not defined, so an unordered
                // limited query picks arbitrary matches.
                synchronized (mMap)
                {
                    for (U key : mMap.keySet()) {

                        T candidate = mMap.get(key);

                        boolean finished = checkCondition(toReturn,candidate);

                        if (finished)
                        {
                            break;
                        }


                    }

                }

        }else
        {
            try {
                List<T> t = dao.queryForAll();

                for (T candidate : t ) {


                   boolean finished = checkCondition(toReturn,candidate);

                   if (finished)
                   {
                      break;
                   }
                }
            } catch (SQLException e) {
                // On a database error the matches gathered so far, possibly none, are still
                // returned.
                e.printStackTrace();
            }
        }

        if (mOrderBy != null)
        {

            Collections.sort(toReturn, new Comparator<T>() {
                @Override
                public int compare(T l, T r) {

                    return mOrderBy.compare(l,r);
                }
            });

            if (limit != -1 && toReturn != null && toReturn.size() > limit)
            {
                // subList gives a view of the sorted list; for example, 10 matches with limit 3
                // return the first three in sort order.
                toReturn = toReturn.subList(0,(int)limit);
            }
        }

        return toReturn;
    }

    private boolean checkCondition(List<T> toReturn, T candidate) {

        boolean result = true;

        for (MemoryCondition<T> t : mConditions) {

            result = t.compare(candidate, result);
        }

        if (result)
        {
            toReturn.add(candidate);
        }

        // Example without an order and with limit 2: after the second match the size is 2, not
        // below 2, so the scan ends; with an order it never ends early.
        if (mOrderBy !=null || toReturn.size() < limit || limit == -1) return false;

        else return true;
    }

    public void limit(long l) {
        limit = l;
    }
}
