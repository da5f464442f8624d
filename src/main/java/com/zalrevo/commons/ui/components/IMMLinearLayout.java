/*
 * LinearLayout that queues PendingAction objects until its first layout pass, then runs them in
 * the order they were added. Actions added after that run immediately on the calling thread. All
 * three methods synchronize on the view, so adding and draining never interleave.
 */
package com.zalrevo.commons.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.PendingAction;

public class IMMLinearLayout extends LinearLayout
{
    private ArrayList<PendingAction> pendingActions;
    private boolean laidOut;

    public IMMLinearLayout(Context context)
    {
        super(context);
    }

    public IMMLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IMMLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if (!laidOut)
        {
            laidOut = true;
            runPendingActions();
        }
    }

    public synchronized void addPendingAction(PendingAction action)
    {
        // laidOut never resets, so later relayouts do not start queuing again.
        if (laidOut)
        {
            action.perform();
        } else
        {
            if (pendingActions == null) pendingActions = new ArrayList<PendingAction>();
            // Actions equal by equals are queued only once.
            if (!pendingActions.contains(action))
            {
                pendingActions.add(action);
            }
        }
    }

    public synchronized void runPendingActions()
    {
        if(pendingActions != null)
        {
            for(PendingAction action : pendingActions)
            {
                action.perform();
            }
            // Cleared after running so that a later call does not perform the same actions twice.
            pendingActions.clear();
        }
    }
}
