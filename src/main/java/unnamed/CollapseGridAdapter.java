/*
 * Builds one row per category and keeps at most one row's inner grid open, tracked by the expanded
 * position. Tapping a title either hands the item to the listener or toggles that row. After a
 * toggle every row is rebuilt and the outer grid is passed to
 * CollapseGrid.setListViewHeightBasedOnChildren.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.components.collapsegrid.CollapseGrid;
import com.lorvira.android.components.collapsegrid.InsideGrid;

import java.util.List;

/**
 * One row per category. A category without subcategories is picked by a tap on its row; one with
 * subcategories opens or closes a three-column grid of them, whose cells are picked.
 */
public class CollapseGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<CategoryItem> items;
    private final CategoryClickListener listener;
    private final CollapseGrid grid;
    /**
     * Position of the open row, or -1 when no row is open.
     */
    private int expanded = -1;

    public CollapseGridAdapter(Context context, List<CategoryItem> items, CategoryClickListener listener, CollapseGrid grid) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.grid = grid;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CategoryItem item = items.get(position);
        // Each row is inflated anew instead of recycled, because the layout can differ from item
        // to item. Items that are not a CategoryCellItem use cell_category_first and have no
        // children.
        int layoutId = item instanceof CategoryCellItem ? ((CategoryCellItem) item).getLayoutId() : R.layout.cell_category_first;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(item.getName());

        final List<CategoryItem> children = item instanceof CategoryCellItem ? ((CategoryCellItem) item).getChildren() : null;
        InsideGrid insideGrid = (InsideGrid) view.findViewById(R.id.content);
        // The inner grid is shown only for the open row, and only when that row has children to
        // show.
        if (children != null && !children.isEmpty() && position == expanded) {
            insideGrid.setData(children, listener);
            insideGrid.setVisibility(View.VISIBLE);
        } else {
            insideGrid.setVisibility(View.GONE);
        }

        view.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (children == null || children.isEmpty()) {
                    // A row without children ignores the tap when no listener was given.
                    if (listener != null) {
                        listener.onCategoryClick(item);
                    }
                } else {
                    // Tapping the open row closes it. Tapping another row opens it and closes the
                    // old one: with expanded at 2, a tap on row 4 sets it to 4.
                    expanded = expanded == position ? -1 : position;
                    notifyDataSetChanged();
                    CollapseGrid.setListViewHeightBasedOnChildren(grid);
                }
            }
        });
        return view;
    }
}
