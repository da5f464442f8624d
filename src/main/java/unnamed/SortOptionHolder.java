/*
 * Holds the container, toggle and label views of one sort option row. The fields are private and
 * reached only through static accessors that take the holder as their first argument. Each setter
 * returns the value it stores, so a view lookup can be assigned and kept in one expression.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zalrevo.commons.ui.components.ImmTextView;

public class SortOptionHolder {

    private LinearLayout container;
    private ToggleButton checkbox;
    private ImmTextView label;

    private SortOptionHolder() {
    }

    public SortOptionHolder(Object marker) {
        // Delegates to the private constructor; all fields start null until the setters run.
        this();
    }

    public static LinearLayout setContainer(SortOptionHolder sortOptionHolder, LinearLayout container) {
        sortOptionHolder.container = container;
        return container;
    }

    public static ToggleButton setCheckbox(SortOptionHolder sortOptionHolder, ToggleButton checkbox) {
        sortOptionHolder.checkbox = checkbox;
        return checkbox;
    }

    public static ImmTextView getLabel(SortOptionHolder sortOptionHolder) {
        return sortOptionHolder.label;
    }

    public static ImmTextView setLabel(SortOptionHolder sortOptionHolder, ImmTextView label) {
        sortOptionHolder.label = label;
        return label;
    }

    public static LinearLayout getContainer(SortOptionHolder sortOptionHolder) {
        return sortOptionHolder.container;
    }

    public static ToggleButton getCheckbox(SortOptionHolder sortOptionHolder) {
        return sortOptionHolder.checkbox;
    }

}
