/*
 * Caches the title view of one recycled string row.
 */
package unnamed;

import android.widget.TextView;

class StringRowHolder {
    public TextView title;
}
