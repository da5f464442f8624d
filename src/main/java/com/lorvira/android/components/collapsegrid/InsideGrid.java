/*
 * A vertical LinearLayout that shows a category list as rows of three clickable text cells, each
 * row inflated from one layout. setData stores the list and the listener, then rebuilds every row
 * from scratch. Each cell's click handler reads the listener field when it is tapped, not when it
 * is built. Cells left over in the last row are hidden, and a full row is added as soon as its
 * third cell is filled.
 */
package com.lorvira.android.components.collapsegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.android.R;

import java.util.List;

import unnamed.CategoryClickListener;
import unnamed.CategoryItem;

public class InsideGrid extends LinearLayout {

    private List<CategoryItem> items;
    /**
     * Package-private, and read by every cell's click handler at tap time, so replacing it changes
     * where later taps go.
     */
    CategoryClickListener listener;

    public InsideGrid(Context context) {
        super(context);
    }

    public InsideGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(List<CategoryItem> items, CategoryClickListener listener) {
        this.items = items;
        this.listener = listener;
        buildGrid();
    }

    // Lays the items out in rows of three cells; unused cells of the last row are hidden.
    private void buildGrid() {

        // Stacks the row views vertically. Each row holds its three cells side by side.
        this.setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Clears the rows from any earlier setData call, so rebuilding does not append to the old
        // grid.
        removeAllViews();
        View row = null;
        TextView itemViews[] = null;
        ViewGroup layoutViews[] = null;
        int count = 0;

        if (items != null) {

            for (final CategoryItem i : items) {

                // A new row is inflated whenever the cell index is back at 0. For example, 7 items
                // fill rows after items 3 and 6, and item 7 starts a third row with count 1.
                if (count == 0 || row == null) {
                    row = inflater.inflate(R.layout.cell_category_second, this, false);
                    itemViews = new TextView[3];
                    layoutViews = new ViewGroup[3];
                    itemViews[0] = (TextView) row.findViewById(R.id.txt1);
                    itemViews[1] = (TextView) row.findViewById(R.id.txt2);
                    itemViews[2] = (TextView) row.findViewById(R.id.txt3);
                    layoutViews[0] = (ViewGroup) row.findViewById(R.id.content1);
                    layoutViews[1] = (ViewGroup) row.findViewById(R.id.content2);
                    layoutViews[2] = (ViewGroup) row.findViewById(R.id.content3);

                }

                itemViews[count].setText(i.getName());

                layoutViews[count].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is the final loop variable, so each cell reports its own item, not the
                        // last one in the list.
                        listener.onCategoryClick(i);
                    }
                });

                count++;

                if (count == 3) {
                    addView(row);
                    count = 0;
                    row = null;
                }
            }

            // After the loop, a non-null row is a partial one. With 7 items count is 1, so cells 1
            // and 2 are set to GONE.
            if (row != null) {

                for (int i = count; i < 3; i++) {
                    layoutViews[i].setVisibility(View.GONE);
                }

            }

            // The partial row is added only if it holds at least one item. When the count is an
            // exact multiple of 3, row is already null here.
            if (row != null && count > 0) {
                addView(row);

            }

        }

    }

    /**
     * Counts the stored list, so setData must have supplied a non-null list before this is called.
     */
    public int getItemCount() {
        return items.size();
    }


}
