package com.zalrevo.commons.ui.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import unnamed.IntegerRes;
import unnamed.LayoutRes;
import unnamed.LifecycleEvent;

public abstract class BaseSplashScreenActivity extends BaseActivity
{

    private boolean dataLoaded;
    boolean delayElapsed;
    private boolean finishing;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        AsyncTask<Void, Void, Boolean> loadDataTask = new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                return loadData();
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);
                // A true result from loadData sets the flag that tryFinish checks. The splash may
                // already have waited its time, so it tries to finish now too.
                if (result)
                {
                    markDataLoaded();
                    tryFinish();
                }
            }
        };

        // Runs on the main thread before the background load starts.
        onPrepare();
        loadDataTask.execute(new Void[0]);

        // The posted runnable runs after the wait time from resources.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                delayElapsed = true;
                tryFinish();
            }
        }, getResources().getInteger(IntegerRes.splashScreenWaitTimeInMillis));
    }

    // Leaves the splash only while resumed, once both the load flag and the wait time are set.
    private void tryFinish()
    {
        if (dataLoaded && delayElapsed && !finishing && getLifecycleState() == LifecycleEvent.ON_RESUME)
        {
            finishing = true;
            onSplashDone();
        }

        // Once finishing is set, finish is called on every later attempt.
        if(finishing) finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Retries here, because an attempt made while the activity was not resumed does nothing.
        tryFinish();
    }

    public abstract boolean loadData();

    public abstract void onPrepare();

    public abstract void onSplashDone();

    public int getLayoutResId()
    {
        return LayoutRes.activity_splashscreen;
    }

    public void markDataLoaded()
    {
        dataLoaded = true;
    }
}
