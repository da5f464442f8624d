package com.lorvira.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.ExpandListObserver;

/**
 * A ListView nested in another list: it does not scroll but is as tall as all its rows, and
 * recomputes that height whenever its adapter's data change.
 */
public class ExpandListView extends ListView {

    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new ExpandListObserver(this));
        }
        updateTotalHeight();
    }

    /**
     * Sets the height to the sum of the rows' heights and the dividers between them.
     */
    public void updateTotalHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int width = MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0, getWidth() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, this);
            row.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            total += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = total + getDividerHeight() * Math.max(0, adapter.getCount() - 1);
            setLayoutParams(params);
        }
    }
}
