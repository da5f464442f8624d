/*
 * Caches the label and toggle views of one category row.
 */
package unnamed;

import android.widget.TextView;
import android.widget.ToggleButton;

class CategoryItemHolder {

    public TextView categoryText;
    public ToggleButton categoryCheck;

    public CategoryItemHolder() {
    }

}
