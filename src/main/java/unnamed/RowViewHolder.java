/*
 * Keeps a row's title TextView in the view tag so it can be reused.
 */
package unnamed;

import android.widget.TextView;

class RowViewHolder {
	public TextView title;

}
