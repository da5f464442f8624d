/*
 * Caches the title text and action view of a row with a title and one action.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class TitleActionHolder {
    public TextView title;
    public View action;
}
