/*
 * Callback that receives the link text, an int position and the view it came from.
 */
package unnamed;

import android.view.View;

public interface OnLinkTapListener {
	void onLinkTap(String text, int position, View textView);
}
