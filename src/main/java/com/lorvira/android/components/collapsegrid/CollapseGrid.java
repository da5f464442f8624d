/*
 * A ListView that shows categories through a CollapseGridAdapter and resizes itself to the full
 * height of its rows. Every constructor calls setupAdapter, which always removes the divider but
 * only builds and binds an adapter once setData has supplied a non-null list. After each size
 * change it posts a height recomputation that measures every row at the current width. clearData
 * drops the stored items and listener but leaves the bound adapter in place, so getItemCount still
 * reports it.
 */
package com.lorvira.android.components.collapsegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.List;

import unnamed.CategoryClickListener;
import unnamed.CategoryItem;
import unnamed.CollapseGridAdapter;

public class CollapseGrid extends ListView {
    private List<CategoryItem> items;
    private CollapseGridAdapter adapter;
    private CategoryClickListener listener;

    public CollapseGrid(Context context) {
        super(context);
        setupAdapter();
    }

    public CollapseGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAdapter();
    }

    public CollapseGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAdapter();
    }

    /**
     * Each call builds a fresh adapter over the new list and binds it, so the list restarts from
     * the new data rather than updating the old adapter.
     */
    public void setData(List<CategoryItem> items, CategoryClickListener listener) {
        this.items = items;
        this.listener = listener;
        setupAdapter();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is recomputed here because the row measure below depends on the current
        // width. It is posted, as a layout request made while the list is being laid out is lost.
        post(new Runnable() {
            @Override
            public void run() {
                setListViewHeightBasedOnChildren(CollapseGrid.this);
            }
        });
    }

    // Sizes the list to the summed height of all its rows.
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // AT_MOST caps each row at the list's current width. Before the first layout this width is
        // 0, which is why onSizeChanged reruns the measure once a real width exists.
        int width = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);

        for (int i =0; i < listAdapter.getCount(); i++)
        {
            // Passing null as the convert view makes the adapter inflate a new, unattached row
            // each time, used only for measuring.
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null)
            {
                // A height spec of 0 is UNSPECIFIED mode, so each row reports its natural height.
                listItem.measure(width, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
        // CollapseGrid sets the divider height to 0, so for itself the height is just the sum of
        // the rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

        listView.postInvalidate();
    }

    private void setupAdapter() {
        // A zero divider keeps the height formula equal to the plain sum of the row heights.
        setDivider(null);
        setDividerHeight(0);

        if (items != null) {
            adapter = new CollapseGridAdapter(getContext(), items, listener, this);
            bindAdapter();
        }
    }


    private void bindAdapter() {
        setAdapter(adapter);
    }

    /**
     * Reports 0 until setData has bound an adapter.
     */
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void clearData() {
        items = null;
        listener = null;
    }
}
