/*
 * Wraps a Category as a grid cell and picks its layout resource from a shared array by index.
 * getChildren builds new cells for the subcategories on each call, and those cells pass
 * childLayoutIndex on to their own level and to every deeper one.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.orm.entities.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * A category cell. layouts[layoutIndex] is the cell's own layout; its subcategories become cells
 * with layouts[childLayoutIndex].
 */
public class CategoryCellItem extends CategoryItem {
    private final Context context;
    private final Category category;
    private final int[] layouts;
    private final int layoutIndex;
    private final int childLayoutIndex;

    public CategoryCellItem(Context context, Category category, int[] layouts, int layoutIndex, int childLayoutIndex) {
        this.context = context;
        this.category = category;
        this.layouts = layouts;
        this.layoutIndex = layoutIndex;
        this.childLayoutIndex = childLayoutIndex;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public String getName() {
        return category.getName();
    }

    public int getLayoutId() {
        return layouts[layoutIndex];
    }

    public List<CategoryItem> getChildren() {
        List<CategoryItem> children = new ArrayList<>();
        // Null subcategories give an empty list, not null.
        if (category.getSubCategories() != null) {
            for (Category sub : category.getSubCategories()) {
                // Both indexes are childLayoutIndex, so every cell from the second level down uses
                // the same layout.
                children.add(new CategoryCellItem(context, sub, layouts, childLayoutIndex, childLayoutIndex));
            }
        }
        return children;
    }
}
