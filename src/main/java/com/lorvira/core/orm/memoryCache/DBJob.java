/*
 * Base for database jobs: run logs, then calls dispatch, and enqueue hands this job to the shared
 * queue's worker for the given dao.
 */
package com.lorvira.core.orm.memoryCache;

import android.util.Log;

import com.lorvira.core.orm.dao.AbstractDao;

public abstract class DBJob implements Runnable {

    public abstract void dispatch();

    @Override
    public void run() {

        Log.v("DISPATCH","DISPATCH SAVE DATA");
        dispatch();
    }

    public void enqueue(AbstractDao dao)
    {
        DatabaseProcessQueue.getInstance().enqueue(dao,this);
    }
}
