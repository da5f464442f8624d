/*
 * Activity base that records the most recent lifecycle callback in a field and logs it under the
 * tag "Life", so subclasses can ask which state the activity is in. Each override calls super
 * first and only then updates the field. Code that runs after super in a subclass override
 * therefore already sees the new state, which the splash screen's onResume relies on when it
 * checks for ON_RESUME.
 */
package com.zalrevo.commons.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.zalrevo.logger.IMMLog;

import unnamed.LifecycleEvent;

public abstract class BaseActivity extends Activity
{

    /**
     * Null until onCreate runs; afterwards it holds the last of the six tracked events.
     */
    private LifecycleEvent lifecycleState;

    @Override
    protected void onResume()
    {
        super.onResume();
        {
            lifecycleState = LifecycleEvent.ON_RESUME;
            IMMLog.d("Life", "Life Activity: " + lifecycleState.name());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        {
            lifecycleState = LifecycleEvent.ON_PAUSE;
            IMMLog.d("Life", "Life Activity: " + lifecycleState.name());
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        {
            lifecycleState = LifecycleEvent.ON_STOP;
            IMMLog.d("Life", "Life Activity: " + lifecycleState.name());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        {
            lifecycleState = LifecycleEvent.ON_DESTROY;
            IMMLog.d("Life", "Life Activity: " + lifecycleState.name());
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        {
            lifecycleState = LifecycleEvent.ON_START;
            IMMLog.d("Life", "Life Activity: " + lifecycleState.name());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        {
            lifecycleState = LifecycleEvent.ON_CREATE;
            IMMLog.d("Life", "Life Activity: " + lifecycleState.name());
        }
    }

    public final LifecycleEvent getLifecycleState()
    {
        return lifecycleState;
    }
}
