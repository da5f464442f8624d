/*
 * Runs database jobs in batches on one background thread per DAO. registerDAO must come first,
 * because it creates the DAO's pending list and lock condition and starts the worker. enqueue for
 * an unregistered DAO drops the job. Every list and condition shares one ReentrantLock. Each
 * worker sleeps two seconds, waits until its list has jobs, moves them out under the lock, and
 * runs them together through the DAO's callBatchTasks.
 */
package com.lorvira.core.orm.memoryCache;

import com.lorvira.core.orm.dao.AbstractDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DatabaseProcessQueue {


    private static DatabaseProcessQueue _instance;

    /**
     * Holder.INSTANCE is created when Holder is first loaded, so every call returns the same
     * object.
     */
    public static synchronized DatabaseProcessQueue getInstance() {

        if (_instance == null)
            _instance = Holder.INSTANCE;

        return _instance;
    }

    static class Holder {

        static final DatabaseProcessQueue INSTANCE = new DatabaseProcessQueue();


        private Holder()
        {

        }
    }

    HashMap<AbstractDao,List<Runnable>> list;

    HashMap<AbstractDao,Condition> condition;
    ReentrantLock mLock;

    boolean shutdown;


    DatabaseProcessQueue()
    {
        list = new HashMap<AbstractDao, List<Runnable>>();
        condition = new HashMap<AbstractDao, Condition>();
        mLock = new ReentrantLock();

    }


    public void registerDAO(AbstractDao dao)
    {
        list.put(dao,new ArrayList<Runnable>());
        condition.put(dao,mLock.newCondition());

        new Thread(process(dao)).start();

    }

    public void enqueue(AbstractDao dao,Runnable r)
    {
        if (condition.containsKey(dao))
        {
            mLock.lock();

            if (list.containsKey(dao))
            {
                    list.get(dao).add(r);
            }

            // Signalling after adding wakes the worker if it is blocked in await on an empty list.
            condition.get(dao).signalAll();

            mLock.unlock();
        }
    }

    public void shutdown()
    {
        // The flag is read only at the top of each worker loop, so a worker finishes its current
        // sleep and batch first, and one blocked in await stays there until signalled.
        shutdown = true;
    }

    public Runnable process(final AbstractDao dao)
    {
       return new Runnable() {
           @Override
           public void run() {
               List list1 = list.get(dao);

               while (!shutdown)
               {
                   try {
                       // The pause lets jobs enqueued in the meantime pile up so they run in one
                       // batch; for example, five saves within two seconds run as one
                       // callBatchTasks call.
                       Thread.sleep(2000);
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }

                   mLock.lock();

                   // await releases the lock while waiting, so enqueue can add jobs; the loop
                   // rechecks the size after each wakeup.
                   while (list1.size() == 0)
                   {
                       try {
                           condition.get(dao).await();
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }
                   }

                   try {

                       final List<Runnable> list2 = new ArrayList<Runnable>();
                       for (Object l : list1)

                       {

                           list2.add((Runnable) l);
                       }

                       // Clearing while still holding the lock, then unlocking before running,
                       // lets new jobs be enqueued during the batch without being lost or run
                       // twice.
                       list1.clear();
                       mLock.unlock();

                       // run the pending jobs as one batch on the dao
                       dao.callBatchTasks(new Callable<Object>() {
                           @Override
                           public Object call() throws Exception {
                               for (Runnable r : list2)
                                   r.run();
                               return null;
                           }
                       });
                   } catch (SQLException e) {
                       e.printStackTrace();
                   }


               }

           }
       };
    }
}
