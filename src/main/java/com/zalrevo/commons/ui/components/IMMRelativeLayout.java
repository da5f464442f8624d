/*
 * RelativeLayout that, on its first layout pass only, runs and then clears any queued
 * PendingAction objects in list order.
 */
package com.zalrevo.commons.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import unnamed.PendingAction;

public class IMMRelativeLayout extends RelativeLayout
{
    private ArrayList<PendingAction> pendingActions;
    private boolean laidOut;

    public IMMRelativeLayout(Context context)
    {
        super(context);
    }

    public IMMRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IMMRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        if (!laidOut)
        {
            // Set before running so the actions run only on the first layout, not on later
            // relayouts.
            laidOut = true;
            runPendingActions();
        }
    }

    public synchronized void runPendingActions()
    {
        // A null list means nothing was queued; clearing after the run makes a second call do
        // nothing.
        if(pendingActions != null)
        {
            for(PendingAction action : pendingActions)
            {
                action.perform();
            }
            pendingActions.clear();
        }
    }
}
