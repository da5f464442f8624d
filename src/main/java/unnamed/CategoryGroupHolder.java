/*
 * Looks up the label, toggle and nested child list of an inflated category row once, and keeps the
 * child adapter built for that row. The private constructor means instances come only from
 * fromView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.android.components.ExpandListView;

class CategoryGroupHolder {

    public TextView categoryText;
    public ToggleButton categoryCheck;
    public ExpandListView childList;

    public CategoryListAdapter childAdapter;

    private CategoryGroupHolder() {
    }

    public static CategoryGroupHolder fromView(View v) {
        CategoryGroupHolder h = new CategoryGroupHolder();

        h.categoryText = (TextView) v.findViewById(R.id.categoryText);
        h.categoryCheck = (ToggleButton) v.findViewById(R.id.categoryCheck);
        h.childList = (ExpandListView) v.findViewById(R.id.list);

        return h;
    }
}
