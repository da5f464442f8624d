/*
 * Callback that receives the link text, an int position and the view it came from.
 */
package unnamed;

import android.view.View;

public interface OnLinkClickListener {
	void onLinkClick(String text, int position, View textView);
}
